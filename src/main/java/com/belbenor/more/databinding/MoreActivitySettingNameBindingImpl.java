/*
 * Binds the set-name layout, in which only the included toolbar depends on data. setToolBar stores
 * the model and sets dirty bit 0x2. Under a mask that combines that bit with full rebind 0x8,
 * executeBindings hands the model to the toolbar binding and then lets that binding run its own
 * bindings. The view-model setter keeps nothing.
 */
package com.belbenor.more.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.belbenor.more.BindingVariables;
import com.belbenor.more.LayoutIds;
import com.belbenor.more.ViewIds;
import com.belbenor.more.widget.ToolBarViewModel;

public class MoreActivitySettingNameBindingImpl extends MoreActivitySettingNameBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // 0x1 toolbarBinding, 0x2 toolBarViewModel, 0x8 full rebind
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    static {
        // Four slots: the root in 0, the toolbar include in 1, and the edit text and name label,
        // found by id, in 2 and 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0
                , new String[]{"more_view_toolbar"}
                , new int[]{1}
                , new int[]{LayoutIds.more_view_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.clear_edit_text, 2);
        sViewsWithIds.put(ViewIds.name_text, 3);
    }

    public MoreActivitySettingNameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MoreActivitySettingNameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved; slots 2, 1 and 3 are passed in the order the abstract
        // constructor expects.
        super(bindingComponent, root, 1
                , (com.belbenor.more.view.ClearEditText) bindings[2]
                , (com.belbenor.more.databinding.MoreViewToolbarBinding) bindings[1]
                , (android.widget.TextView) bindings[3]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.toolbarBinding);
        setRootTag(root);
        // Sets the full-rebind bit so the first pass pushes the toolbar model, even a null one, to
        // the toolbar binding.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The included toolbar may have pending work even when this binding has none.
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwriting drops the individual bits, which is harmless because 0x8 alone already
            // matches the only mask in executeBindings.
            mDirtyFlags = 0x8L;
        }
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the toolbar slot, is handled; a change with the ALL id sets bit 0x1,
        // which hasPendingBindings then reports.
        switch (localFieldId) {
            case 0 :
                return onToolbarFieldChange((com.belbenor.more.databinding.MoreViewToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onToolbarFieldChange(com.belbenor.more.databinding.MoreViewToolbarBinding Toolbar, int fieldId) {
        if (fieldId == BindingVariables.ALL) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The VIEW_MODEL id is accepted and reported as set, even though setViewModel stores
        // nothing.
        boolean variableSet = true;
        if (BindingVariables.TOOLBAR == variableId) {
            setToolBar((com.belbenor.more.widget.ToolBarViewModel) variable);
        }
        else if (BindingVariables.VIEW_MODEL == variableId) {
            setViewModel((com.belbenor.more.page.user.SettingNameViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setToolBar(@Nullable ToolBarViewModel ToolBarViewModel) {
        this.mToolBarViewModel = ToolBarViewModel;
        synchronized(this) {
            // Bit 0x2 is in mask 0xa, so the next pass forwards this model to the toolbar binding.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.TOOLBAR);
        super.requestRebind();
    }
    public void setViewModel(@Nullable com.belbenor.more.page.user.SettingNameViewModel ViewModel) {
        // nothing in this layout reads the view model
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared together under the lock, so updates made during binding
        // are kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.belbenor.more.widget.ToolBarViewModel toolBarViewModel = mToolBarViewModel;

        // 0xa means toolbar-model bit 0x2 or full rebind 0x8. For example, after setToolBar alone
        // the flags are 0x2, and 0x2 & 0xa = 0x2, so the toolbar is updated.
        if ((dirtyFlags & 0xaL) != 0) {

            this.toolbarBinding.setToolBarViewModel(toolBarViewModel);
        }
        // Runs the toolbar's pending bindings after it has received the model.
        executeBindingsOn(toolbarBinding);
    }
}
