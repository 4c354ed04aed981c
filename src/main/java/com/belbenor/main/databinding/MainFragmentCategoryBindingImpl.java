/*
 * Builds the category fragment's binding from an inflated view tree and hands the found views to
 * the base class. Nothing in the layout is bound to data. Setting the view model is accepted but
 * has no effect, no observable is ever registered, and a bind pass only clears the dirty flags.
 */
package com.belbenor.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belbenor.main.BindingVariables;
import com.belbenor.main.ViewIds;

public class MainFragmentCategoryBindingImpl extends MainFragmentCategoryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null because the layout includes no other layouts.
        sIncludes = null;
        // Maps each view id to its slot 1 to 6; slot 0 is the root RelativeLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.divider, 1);
        sViewsWithIds.put(ViewIds.page_load_layout, 2);
        sViewsWithIds.put(ViewIds.refresh_layout, 3);
        sViewsWithIds.put(ViewIds.scroller_view, 4);
        sViewsWithIds.put(ViewIds.category_tab_layout, 5);
        sViewsWithIds.put(ViewIds.vp_content, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public MainFragmentCategoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 7 covers the root plus the six views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MainFragmentCategoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 because no observable field is watched, which is why onFieldChange
        // below never has a case to handle.
        super(bindingComponent, root, 0
            , (com.belbenor.main.view.PageLoadLayout) bindings[2]
            , (com.belbenor.baselib.widget.scroller.ConsecutiveScrollerLayout) bindings[4]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[3]
            , (com.google.android.material.tabs.TabLayout) bindings[5]
            , (android.view.View) bindings[1]
            , (com.belbenor.baselib.widget.scroller.ConsecutiveViewPager) bindings[6]
            );
        // The root is kept privately; its binding tag is cleared before setRootTag stores this
        // binding on it.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings report true until executeBindings
                // clears it.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The category model is accepted under the pageViewModel id, so setVariable returns true
        // even though the setter stores nothing.
        if (BindingVariables.pageViewModel == variableId) {
            setCategoryViewModel((com.belbenor.main.page.wallpaper.CategoryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCategoryViewModel(@Nullable com.belbenor.main.page.wallpaper.CategoryViewModel CategoryViewModel) {
        // nothing in this layout is bound to the view model
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with zero registered fields, no callback can arrive here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole bind pass, since no view depends on a variable.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
