/*
 * Holds the view handles and the two bindable view-model slots for the adjust-dimension fragment
 * layout. A generated subclass finds the views in the inflated tree and passes them in through the
 * constructor. It then fills the view-model slots through its setters and pushes their values into
 * the views when bindings run. setTopBarViewModel is declared here so callers can set the top-bar
 * model on this base type, while the adjust-dimension model's setter lives only in the subclass.
 */
package com.belbenor.main.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.belbenor.main.page.matting.AdjustDimensionViewModel;
import com.belbenor.main.view.CustomScreenshot;
import com.belbenor.main.view.NoScrollViewPager;
import com.belbenor.main.view.SwitchBackgroundBottomLayout;
import com.belbenor.main.widget.MattingTopBarViewModel;
import com.google.android.material.tabs.TabLayout;

public abstract class MainFragmentAdjustDimensionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final SwitchBackgroundBottomLayout backgroundSwitchLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * The binding object of the included top-bar layout, not a view; the subclass forwards
   * topBarViewModel into it and runs its bindings along with its own.
   */
  @NonNull
  public final MainMattingTopLayoutBinding topLayoutBinding;

  @NonNull
  public final CustomScreenshot screenshotView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final NoScrollViewPager viewPager;

  @Bindable
  protected MattingTopBarViewModel topBarViewModel;

  /**
   * Has no abstract setter in this base type, so code holding only a
   * MainFragmentAdjustDimensionBinding reference must go through setVariable or the subclass to
   * change it.
   */
  @Bindable
  protected AdjustDimensionViewModel adjustDimensionViewModel;

  protected MainFragmentAdjustDimensionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout adjustLayout, ImageView backImage, ImageView imageView,
      SwitchBackgroundBottomLayout switchBackgroundLayout, LinearLayout dimensionLayout,
      LinearLayout picLayout, MainMattingTopLayoutBinding topLayoutBinding,
      CustomScreenshot screenshotView, TabLayout tabLayout, View view, NoScrollViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    // Parameter names follow the layout's view ids while fields use other names: backImage becomes
    // previewImage, imageView becomes backgroundImage, switchBackgroundLayout becomes
    // backgroundSwitchLayout and dimensionLayout becomes bottomLayout.
    this.previewImage = backImage;
    this.backgroundImage = imageView;
    this.backgroundSwitchLayout = switchBackgroundLayout;
    this.bottomLayout = dimensionLayout;
    this.topLayoutBinding = topLayoutBinding;
    this.screenshotView = screenshotView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  /**
   * Implemented by the subclass, which stores the model, marks it dirty and hands it on to the
   * included top-bar binding on the next bind pass.
   */
  public abstract void setTopBarViewModel(@Nullable MattingTopBarViewModel topBarViewModel);
}
