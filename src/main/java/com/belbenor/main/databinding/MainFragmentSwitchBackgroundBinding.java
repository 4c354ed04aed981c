/*
 * Keeps the switcher's three bound views in public final fields, set once by the constructor after
 * ViewDataBinding has been initialised with component, root and observed field count.
 */
package com.belbenor.main.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.belbenor.main.view.NoScrollViewPager;
import com.belbenor.main.view.SwitchBackgroundBottomLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Background switcher: tabs, a pager that does not scroll by swipe, and the confirm bar.
 */
public abstract class MainFragmentSwitchBackgroundBinding extends ViewDataBinding {

    // views
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final NoScrollViewPager viewPager;
    @NonNull
    public final SwitchBackgroundBottomLayout bottomLayout;

    /**
     * Views arrive already cast by the subclass, in the order tabs, pager, bottom layout. The
     * fields are marked NonNull, so each view passed must exist in the layout.
     */
    protected MainFragmentSwitchBackgroundBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TabLayout tabLayout
        , NoScrollViewPager viewPager
        , SwitchBackgroundBottomLayout bottomLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.bottomLayout = bottomLayout;
    }
}
