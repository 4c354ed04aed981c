/*
 * Maps the news layout's tab strip, divider and pager into the binding. A view model can be passed
 * through setVariable, but it is not stored and triggers no rebind, so a binding pass only clears
 * the dirty flags. invalidateAll, called once from the constructor, sets bit 0x2 and schedules
 * that pass.
 */
package com.belbenor.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belbenor.baselib.widget.scroller.ConsecutiveViewPager;
import com.belbenor.main.BindingVariables;
import com.belbenor.main.ViewIds;
import com.belbenor.main.page.main.NewsViewModel;
import com.google.android.material.tabs.TabLayout;

/**
 * News page: tab strip, divider and pager.
 */
public class MainFragmentNewsBindingImpl extends MainFragmentNewsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 3 are the indexes the private constructor reads from bindings; slot 0 is the
        // root.
        sViewsWithIds.put(ViewIds.tabLayout, 1);
        sViewsWithIds.put(ViewIds.divider, 2);
        sViewsWithIds.put(ViewIds.viewPager, 3);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * All bits start set, so a pending bind is reported before the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public MainFragmentNewsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 covers the root plus the three mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MainFragmentNewsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, so onFieldChange never has anything to report.
        super(bindingComponent, root, 0
            , (TabLayout) bindings[1]
            , (View) bindings[2]
            , (ConsecutiveViewPager) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment replaces the all-ones start value, leaving one bit for
                // executeBindings to clear.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
            // A non-null value of another type under the viewModel id fails this cast with
            // ClassCastException.
            setViewModel((NewsViewModel) variable);
        }
        else {
            variableSet = false;
        }
        // False tells the caller the id is not a variable of this layout.
        return variableSet;
    }

    /**
     * Nothing is stored or flagged, so calling this schedules no rebind.
     */
    public void setViewModel(@Nullable NewsViewModel ViewModel) {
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
