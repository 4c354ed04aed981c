/*
 * Maps the theme layout's LinearLayout root and six views into the binding. A ThemeViewModel can
 * be passed under the viewModel id, but setViewModel keeps nothing, so no view depends on it and
 * no dirty bit follows. The constructor's invalidateAll sets bit 0x2 and requests a pass, which
 * only clears the flags, so hasPendingBindings turns false after the first pass.
 */
package com.belbenor.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belbenor.baselib.widget.scroller.ConsecutiveScrollerLayout;
import com.belbenor.baselib.widget.scroller.ConsecutiveViewPager;
import com.belbenor.main.BindingVariables;
import com.belbenor.main.ViewIds;
import com.belbenor.main.page.theme.ThemeViewModel;
import com.belbenor.main.view.PageLoadLayout;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Theme page: status bar spacer, page-load layout, refresh layout, sticky scroller with tabs and pager.
 */
public class MainFragmentThemeBindingImpl extends MainFragmentThemeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids map to slots 1 to 6, which the private constructor reads in the same order as the
        // base constructor's parameters.
        sViewsWithIds.put(ViewIds.statusBarView, 1);
        sViewsWithIds.put(ViewIds.pageLoadLayout, 2);
        sViewsWithIds.put(ViewIds.refreshLayout, 3);
        sViewsWithIds.put(ViewIds.stickyLayout, 4);
        sViewsWithIds.put(ViewIds.tabLayout, 5);
        // The pager is found by the id view_pager, not viewPager.
        sViewsWithIds.put(ViewIds.view_pager, 6);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * All bits start set, so a pending bind is reported before the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public MainFragmentThemeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 7 is the root at slot 0 plus six mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MainFragmentThemeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields; onFieldChange therefore always returns false.
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , (PageLoadLayout) bindings[2]
            , (SmartRefreshLayout) bindings[3]
            , (ConsecutiveScrollerLayout) bindings[4]
            , (TabLayout) bindings[5]
            , (ConsecutiveViewPager) bindings[6]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Ties this binding to the root view so it can be retrieved from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment clears the all-ones start value except bit 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the lock that invalidateAll and executeBindings also take.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingVariables.viewModel == variableId) {
            // A non-null value that is not a ThemeViewModel throws ClassCastException here.
            setViewModel((ThemeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        // Returns false for any id but viewModel, and the value is then ignored.
        return variableSet;
    }

    /**
     * The argument is not kept, so no flag is set and no pass is requested.
     */
    public void setViewModel(@Nullable ThemeViewModel ViewModel) {
        // The layout binds no expressions to the view model.
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind. Clearing the flags is what lets hasPendingBindings turn false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
