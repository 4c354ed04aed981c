/*
 * Holds the view handles of the news fragment layout, a tab strip, a divider view and a
 * consecutive view pager, which a generated subclass passes in once from the inflated tree.
 */
package com.belbenor.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.belbenor.baselib.widget.scroller.ConsecutiveViewPager;
import com.google.android.material.tabs.TabLayout;

public abstract class MainFragmentNewsBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tabLayout;

  /**
   * Filled from the constructor argument view2, the divider.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final ConsecutiveViewPager viewPager;

  protected MainFragmentNewsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabLayout, View view2, ConsecutiveViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.dividerView = view2;
    this.viewPager = viewPager;
  }
}
