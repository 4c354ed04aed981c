/*
 * Binds the unregister layout: the toolbar model goes to the included toolbar binding, and the
 * view model's unregisterCommand becomes the click handler of the message text. Setters mark bits
 * in mDirtyFlags and request a rebind. executeBindings reads and clears the bits, applies only the
 * parts whose masks match, then runs the toolbar's own bindings.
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

import me.goldze.mvvmhabit.binding.command.BindingCommand;

public class MoreActivityUnregisterBindingImpl extends MoreActivityUnregisterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // 0x1 toolbarBinding, 0x2 toolBarViewModel, 0x4 unregisterViewModel, 0x8 full rebind
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    static {
        // Fourteen slots: the root in 0, the message text in 1, the toolbar include in 2, and
        // slots 3 to 13 filled from the id map below.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0
                , new String[]{"more_view_toolbar"}
                , new int[]{2}
                , new int[]{LayoutIds.more_view_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.text_view_1, 3);
        sViewsWithIds.put(ViewIds.image_view, 4);
        sViewsWithIds.put(ViewIds.scroll_view, 5);
        sViewsWithIds.put(ViewIds.divider, 6);
        sViewsWithIds.put(ViewIds.text_view_6, 7);
        sViewsWithIds.put(ViewIds.text_view_2, 8);
        sViewsWithIds.put(ViewIds.text_view_3, 9);
        sViewsWithIds.put(ViewIds.text_view_4, 10);
        sViewsWithIds.put(ViewIds.text_view_5, 11);
        sViewsWithIds.put(ViewIds.linear_layout, 12);
        sViewsWithIds.put(ViewIds.check_box, 13);
    }

    public MoreActivityUnregisterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private MoreActivityUnregisterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved. The array slots are reordered to match the abstract
        // constructor, for instance slot 13 for the check box and slot 1 for the message text.
        super(bindingComponent, root, 1
                , (com.belbenor.more.databinding.MoreViewToolbarBinding) bindings[2]
                , (android.widget.CheckBox) bindings[13]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.LinearLayout) bindings[12]
                , (android.widget.ScrollView) bindings[5]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[1]
                , (android.view.View) bindings[6]
        );
        // Makes the toolbar binding a child so that it is bound together with this one.
        setContainedBinding(this.toolbarBinding);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The message text receives the click command, so its layout tag is cleared just like the
        // root's.
        this.messageText.setTag(null);
        setRootTag(root);
        // Sets full rebind so that the first pass installs the click handler and the toolbar
        // model.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included toolbar also counts as pending here.
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only the full-rebind bit is kept, and 0x8 lies in both masks of executeBindings.
            mDirtyFlags = 0x8L;
        }
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the toolbar slot; a change with the ALL id sets bit 0x1, while other
        // ids and other indices return false.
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
        // Shares the lifecycle owner with the included toolbar.
        toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The toolbar model arrives under TOOLBAR_VIEW_MODEL and the unregister model under
        // VIEW_MODEL; any other id returns false.
        boolean variableSet = true;
        if (BindingVariables.TOOLBAR_VIEW_MODEL == variableId) {
            setToolBar((com.belbenor.more.widget.ToolBarViewModel) variable);
        }
        else if (BindingVariables.VIEW_MODEL == variableId) {
            setUnregisterViewModel((com.belbenor.more.page.unregister.UnregisterViewModel) variable);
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
            // Bit 0x2 falls only in mask 0xa, so only the toolbar is refreshed.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.TOOLBAR_VIEW_MODEL);
        super.requestRebind();
    }
    public void setUnregisterViewModel(@Nullable com.belbenor.more.page.unregister.UnregisterViewModel UnregisterViewModel) {
        this.mUnregisterViewModel = UnregisterViewModel;
        synchronized(this) {
            // Bit 0x4 falls only in mask 0xc, so only the click command is re-read.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.VIEW_MODEL);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags under one lock keeps changes made during binding for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BindingCommand unregisterViewModelUnregisterCommand = null;
        // localize variables for thread safety
        com.belbenor.more.widget.ToolBarViewModel toolBarViewModel = mToolBarViewModel;
        // viewModel
        com.belbenor.more.page.unregister.UnregisterViewModel unregisterViewModel = mUnregisterViewModel;

        // 0xc means view-model bit 0x4 or full rebind 0x8; with no view model the command stays
        // null.
        if ((dirtyFlags & 0xcL) != 0 && unregisterViewModel != null) {
            // read viewModel.unregisterCommand
            unregisterViewModelUnregisterCommand = unregisterViewModel.unregisterCommand;
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.toolbarBinding.setToolBarViewModel(toolBarViewModel);
        }
        // For example, setUnregisterViewModel(null) sets 0x4, so the click handler is installed
        // again with a null command.
        if ((dirtyFlags & 0xcL) != 0) {

            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.messageText, unregisterViewModelUnregisterCommand, false);
        }
        // The toolbar binding runs its own pending bindings last, after it has received the model.
        executeBindingsOn(toolbarBinding);
    }
}
