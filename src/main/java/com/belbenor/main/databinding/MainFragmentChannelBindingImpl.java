/*
 * Builds the channel fragment's binding, where the root view itself is the page-load layout and
 * one child relative layout is found by id. A channel view model can be set under the
 * pageViewModel id, but nothing reads it. No observable is registered, and a bind pass only resets
 * the dirty flags.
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

public class MainFragmentChannelBindingImpl extends MainFragmentChannelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the relative layout needs an id entry; the root sits at slot 0 without one.
        sViewsWithIds.put(ViewIds.root_layout, 1);
    }

    public MainFragmentChannelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root at 0 and root_layout at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private MainFragmentChannelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] is the root, so pageLoadLayout and the root view passed as root are the same
        // view.
        super(bindingComponent, root, 0
            , (com.belbenor.main.view.PageLoadLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[1]
            );
        // Clears the layout tag on the root before setRootTag writes this binding onto it.
        this.pageLoadLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value counts as pending until executeBindings resets it.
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
        // Returns true for pageViewModel even though setChannelViewModel keeps nothing; every
        // other id returns false.
        if (BindingVariables.pageViewModel == variableId) {
            setChannelViewModel((com.belbenor.main.page.main.ads.ChannelViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setChannelViewModel(@Nullable com.belbenor.main.page.main.ads.ChannelViewModel ChannelViewModel) {
        // nothing in this layout is bound to the view model
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: the local field count is 0, so no observable is registered to call back.
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view depends on a variable, so a bind pass does nothing but clear the flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
