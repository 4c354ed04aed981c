/*
 * Holds the two view handles of the channel fragment layout, the page-load container and a
 * relative layout, which the generated subclass passes in once from the inflated tree.
 */
package com.belbenor.main.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.belbenor.main.view.PageLoadLayout;

public abstract class MainFragmentChannelBinding extends ViewDataBinding {
  @NonNull
  public final PageLoadLayout pageLoadLayout;

  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * _localFieldCount is passed straight through to the base binding; the subclass uses 0.
   */
  protected MainFragmentChannelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PageLoadLayout pageLoadLayout, RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pageLoadLayout = pageLoadLayout;
    this.rootLayout = rootLayout;
  }
}
