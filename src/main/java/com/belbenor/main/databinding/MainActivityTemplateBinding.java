/*
 * Declares typed handles for the template screen's image, crop image, left and right panels and
 * title. It also declares a bindable TemplateViewModel that the subclass reads when binding. The
 * constructor takes twelve mapped views in layout order but keeps only five of them as fields.
 */
package com.belbenor.main.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.belbenor.main.page.template.TemplateViewModel;
import com.belbenor.main.view.MattingPageLayout;
import com.belbenor.main.view.cropimg.CropImageView;

import com.pelnemex.account.ui.widget.StatusBarHeightView;

public abstract class MainActivityTemplateBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final LinearLayout leftPanel;

  @NonNull
  public final LinearLayout rightPanel;

  @NonNull
  public final TextView titleView;

  /**
   * setTemplate in the subclass writes this value and flags it dirty. A null template is allowed:
   * the bindings then register no observables and fall back to defaults with no click commands.
   */
  @Bindable
  protected TemplateViewModel template;

  protected MainActivityTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout backgroundView, ImageView imageView, CropImageView cropImageView,
      MattingPageLayout cacheView, LinearLayout headerPanel, LinearLayout leftPanel,
      LinearLayout rightPanel, RelativeLayout rootLayout, StatusBarHeightView slidingNavigation,
      View statusBarView, TextView subtitleView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.cropImageView = cropImageView;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.titleView = titleView;
  }
}
