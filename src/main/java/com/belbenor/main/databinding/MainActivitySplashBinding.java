/*
 * Holds typed view handles for the splash layout: a root layout, a logo image, a title view of the
 * library TextViewPlus type and a version text view. No bindable variables are declared, so a
 * subclass only has to supply the mapped views.
 */
package com.belbenor.main.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.belbenor.baselib.widget.TextViewPlus;

public abstract class MainActivitySplashBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextViewPlus titleView;

  @NonNull
  public final TextView versionView;

  protected MainActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, ImageView logoImage, TextViewPlus titleView,
      TextView versionView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.logoImage = logoImage;
    this.titleView = titleView;
    this.versionView = versionView;
  }
}
