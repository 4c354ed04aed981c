/*
 * Binds the album screen's included toolbar and list, passing the toolbar view model down to the
 * toolbar binding. setToolBarViewModel stores the model and sets a dirty bit; executeBindings then
 * hands the model to the toolbar and runs the toolbar's own pending bindings. Invalidation,
 * pending checks and the lifecycle owner are forwarded to the toolbar so the two bindings refresh
 * together.
 */
package com.belbenor.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.belbenor.main.BindingVariables;
import com.belbenor.main.LayoutIds;
import com.belbenor.main.ViewIds;
import com.belbenor.main.widget.ToolBarViewModel;

/**
 * Album list screen. The toolbar view model is handed on to the included toolbar. Dirty bits:
 * 0x1 toolbar changed, 0x2 toolBarViewModel set, 0x4 full refresh.
 */
public class MainActivityPhotoAlbumBindingImpl extends MainActivityPhotoAlbumBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, slot 1 the included toolbar (a direct child of the root), slot 2 the
        // list.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // Tag name, slot and layout id line up by array position, so another include under the
        // root needs all three arrays grown together.
        sIncludes.setIncludes(0,
            new String[] {"main_view_toolbar"},
            new int[] {1},
            new int[] {LayoutIds.main_view_toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.recyclerView, 2);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * All bits start set, so a pending bind is reported before the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public MainActivityPhotoAlbumBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 is the highest slot used, 2, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private MainActivityPhotoAlbumBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field; id 0 is the toolbar, routed in onFieldChange.
        super(bindingComponent, root, 1
            , (MainViewToolbarBinding) bindings[1]
            , (RecyclerView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the toolbar binding to this one before invalidateAll, which also invalidates the
        // toolbar.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment replaces any 0x1 or 0x2 bit and loses nothing, because 0x4 alone
                // passes the 0x6 test in executeBindings.
                mDirtyFlags = 0x4L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending toolbar work counts even when this binding's own flags are clear.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingVariables.toolBarViewModel == variableId) {
            setToolBarViewModel((ToolBarViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setToolBarViewModel(@Nullable ToolBarViewModel ToolBarViewModel) {
        this.toolBarViewModel = ToolBarViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.toolBarViewModel);
        // The model reaches the toolbar only in executeBindings, through bit 0x2.
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The toolbar gets the same owner as this screen.
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((MainViewToolbarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(MainViewToolbarBinding Toolbar, int fieldId) {
        // Only the whole-binding change id sets a bit; any other id returns false.
        if (fieldId == BindingVariables._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ToolBarViewModel toolBarViewModel = this.toolBarViewModel;
        // Example: flags 0x2 give 0x2 & 0x6 = 0x2, so the model, null included, is handed on;
        // flags 0x1 give 0, so the model is not reassigned.
        if ((dirtyFlags & 0x6L) != 0) {
            this.toolbar.setViewModel(toolBarViewModel);
        }
        // Runs on every pass, so toolbar changes flagged only by bit 0x1 still get executed.
        executeBindingsOn(toolbar);
    }
}
