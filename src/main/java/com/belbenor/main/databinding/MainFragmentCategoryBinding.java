/*
 * Holds the view handles for the category fragment layout. These are a page-load container, a
 * consecutive scroller, a pull-to-refresh layout, a tab strip, a divider and a view pager, all
 * passed in once by the generated subclass's constructor. The layout declares no bindable
 * variables.
 */
package com.belbenor.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.belbenor.baselib.widget.scroller.ConsecutiveScrollerLayout;
import com.belbenor.baselib.widget.scroller.ConsecutiveViewPager;
import com.belbenor.main.view.PageLoadLayout;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class MainFragmentCategoryBinding extends ViewDataBinding {
  @NonNull
  public final PageLoadLayout pageLoadLayout;

  @NonNull
  public final ConsecutiveScrollerLayout scrollerLayout;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Filled from the constructor argument view2, the divider view.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final ConsecutiveViewPager viewPager;

  protected MainFragmentCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PageLoadLayout pageLoadLayout, ConsecutiveScrollerLayout scrollerLayout,
      SmartRefreshLayout refreshLayout, TabLayout tabLayout, View view2,
      ConsecutiveViewPager viewPager) {
    // _localFieldCount tells the base binding how many observables the subclass may register; the
    // subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.pageLoadLayout = pageLoadLayout;
    this.scrollerLayout = scrollerLayout;
    this.refreshLayout = refreshLayout;
    this.tabLayout = tabLayout;
    this.dividerView = view2;
    this.viewPager = viewPager;
  }
}
