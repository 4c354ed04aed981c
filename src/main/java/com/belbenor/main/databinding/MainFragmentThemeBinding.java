/*
 * Keeps the theme page's six bound views in public final fields: a status-bar View, a page-load
 * layout, a refresh layout, a scroller layout, a tab strip and a pager. The constructor
 * initialises ViewDataBinding with component, root and observed field count, then stores each view
 * once.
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

/**
 * Theme page: status bar spacer, page-load layout, refresh layout, sticky scroller with tabs and pager.
 */
public abstract class MainFragmentThemeBinding extends ViewDataBinding {

    // views
    @NonNull
    public final View statusBarView;
    @NonNull
    public final PageLoadLayout pageLoadLayout;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final ConsecutiveScrollerLayout stickyLayout;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ConsecutiveViewPager viewPager;

    /**
     * Views come in slot order 1 to 6. statusBarView is typed as a plain View, so any view fits
     * there, while the others must be of their declared classes for the subclass's casts to
     * succeed.
     */
    protected MainFragmentThemeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View statusBarView
        , PageLoadLayout pageLoadLayout
        , SmartRefreshLayout refreshLayout
        , ConsecutiveScrollerLayout stickyLayout
        , TabLayout tabLayout
        , ConsecutiveViewPager viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.statusBarView = statusBarView;
        this.pageLoadLayout = pageLoadLayout;
        this.refreshLayout = refreshLayout;
        this.stickyLayout = stickyLayout;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
}
