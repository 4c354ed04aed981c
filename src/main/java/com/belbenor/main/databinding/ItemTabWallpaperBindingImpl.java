/*
 * Binding implementation for a tab item layout whose root view is itself the title TextView. No ID
 * map is needed, so mapBindings fills a single slot that becomes titleView. Construction marks the
 * binding dirty. No variables or observable fields are bound, so executeBindings only clears the
 * flag.
 */
package com.belbenor.main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemTabWallpaperBindingImpl extends ItemTabWallpaperBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdsMap;

    static {
        includedLayouts = null;
        // With no ID map, mapBindings only records the root, which is why the binding count below
        // is 1.
        viewIdsMap = null;
    }

    private long dirtyFlags = -1;

    public ItemTabWallpaperBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includedLayouts, viewIdsMap));
    }

    private ItemTabWallpaperBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root view, cast to TextView and exposed as titleView.
        super(bindingComponent, root, 0, (android.widget.TextView)bindings[0]
        );
        // The root's tag is cleared before setRootTag links this binding to the view.
        titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variable ID without storing anything, so callers cannot tell an
        // unknown variable from a set one.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
