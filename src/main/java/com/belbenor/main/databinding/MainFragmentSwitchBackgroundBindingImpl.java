/*
 * Maps the switcher layout's tabs, pager and bottom layout into the binding. setVariable accepts a
 * SwitchBackgroundViewModel under the viewModel id, but setViewModel keeps nothing, so the model
 * never changes a view and never sets a dirty bit. The only binding work is the pass that
 * invalidateAll schedules from the constructor, and that pass just clears mDirtyFlags.
 */
package com.belbenor.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belbenor.main.BindingVariables;
import com.belbenor.main.ViewIds;
import com.belbenor.main.page.matting.fragment.SwitchBackgroundViewModel;
import com.belbenor.main.view.NoScrollViewPager;
import com.belbenor.main.view.SwitchBackgroundBottomLayout;
import com.google.android.material.tabs.TabLayout;

/**
 * Background switcher: tabs, a pager that does not scroll by swipe, and the confirm bar.
 */
public class MainFragmentSwitchBackgroundBindingImpl extends MainFragmentSwitchBackgroundBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to the slot the private constructor casts: 1 tabs, 2 pager, 3 bottom
        // layout.
        sViewsWithIds.put(ViewIds.tabLayout, 1);
        sViewsWithIds.put(ViewIds.viewPager, 2);
        sViewsWithIds.put(ViewIds.bottomLayout, 3);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * All bits start set, so a pending bind is reported before the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public MainFragmentSwitchBackgroundBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus three mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MainFragmentSwitchBackgroundBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are watched, so the count passed up is 0.
        super(bindingComponent, root, 0
            , (TabLayout) bindings[1]
            , (NoScrollViewPager) bindings[2]
            , (SwitchBackgroundBottomLayout) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers this binding on the root view so it can be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the only bit set after construction, and it replaces the initial
                // all-ones value.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag is read under the same lock that invalidateAll and executeBindings use, so
            // a bit set on another thread is not missed.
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
            // The cast runs before the empty setter; a non-null value of the wrong type throws
            // here.
            setViewModel((SwitchBackgroundViewModel) variable);
        }
        else {
            variableSet = false;
        }
        // Any other id gives false, and the value is ignored.
        return variableSet;
    }

    /**
     * The argument is dropped, so no rebind follows a call.
     */
    public void setViewModel(@Nullable SwitchBackgroundViewModel ViewModel) {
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
