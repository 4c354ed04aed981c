/*
 * Binding implementation for a template item with a FrameLayout root holding an image and a title.
 * The static map places the image at slot 1 and the title at slot 2, leaving slot 0 for the root.
 * The constructor hands those slots to the superclass and requests an initial rebind. The binding
 * has no variables or observable fields, so a rebind only resets the dirty flag.
 */
package com.belbenor.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belbenor.main.ViewIds;

public class ItemTemplateBindingImpl extends ItemTemplateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdsMap;

    static {
        includedLayouts = null;
        viewIdsMap = new SparseIntArray();
        // The index here must match the slot cast to ImageView in the private constructor; a
        // mismatch would give a ClassCastException at construction.
        viewIdsMap.put(ViewIds.itemImage, 1);
        viewIdsMap.put(ViewIds.itemTitle, 2);
    }

    // views
    @NonNull
    private final FrameLayout rootLayout;

    private long dirtyFlags = -1;

    public ItemTemplateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root FrameLayout plus the two mapped child views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewIdsMap));
    }

    private ItemTemplateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.ImageView)bindings[1]
        , (android.widget.TextView)bindings[2]
        );
        rootLayout = (FrameLayout) bindings[0];
        // Clears the root's tag before setRootTag records this binding on it.
        rootLayout.setTag(null);
        setRootTag(root);
        // invalidateAll sets a dirty bit and requests a rebind, so the first pass runs after
        // construction.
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
        boolean variableSet = true;
            // Reports every variable ID as set, though nothing is stored.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing bound, executing bindings just clears the flag so hasPendingBindings
        // returns false.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
