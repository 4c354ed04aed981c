/*
 * Data binding for a tab layout with four tabs, each with a primary and a secondary text, plus a
 * content container under a RelativeLayout root. The static map tells mapBindings which view ID
 * goes into which slot of the bindings array. The private constructor casts those slots into the
 * view fields of the superclass, then marks everything dirty. The class holds no bound
 * expressions, so executeBindings only clears the dirty flags, and the view model passed to it is
 * accepted but not kept.
 */
package com.belbenor.main.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belbenor.main.BindingVariables;
import com.belbenor.main.ViewIds;
import com.belbenor.main.page.main.MainViewModel;

public class ChoosetabActivityBindingImpl extends ChoosetabActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdsMap;

    static {
        includedLayouts = null;
        // Each entry assigns a view ID its index in the bindings array; index 0 is left for the
        // root layout, and the indices run up to 14.
        viewIdsMap = new SparseIntArray();
        viewIdsMap.put(ViewIds.tabBarLayout, 1);
        viewIdsMap.put(ViewIds.firstTabLayout, 2);
        viewIdsMap.put(ViewIds.firstTabPrimaryText, 3);
        viewIdsMap.put(ViewIds.firstTabSecondaryText, 4);
        viewIdsMap.put(ViewIds.secondTabLayout, 5);
        viewIdsMap.put(ViewIds.secondTabPrimaryText, 6);
        viewIdsMap.put(ViewIds.secondTabSecondaryText, 7);
        viewIdsMap.put(ViewIds.thirdTabLayout, 8);
        viewIdsMap.put(ViewIds.thirdTabPrimaryText, 9);
        viewIdsMap.put(ViewIds.thirdTabSecondaryText, 10);
        viewIdsMap.put(ViewIds.fourthTabLayout, 11);
        viewIdsMap.put(ViewIds.fourthTabPrimaryText, 12);
        viewIdsMap.put(ViewIds.fourthTabSecondaryText, 13);
        viewIdsMap.put(ViewIds.contentContainer, 14);
    }

    // views
    @NonNull
    private final RelativeLayout rootLayout;

    /**
     * Starts with all bits set, so the binding counts as pending even before invalidateAll runs.
     */
    private long dirtyFlags = -1;

    public ChoosetabActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots are needed: the root at index 0 plus the 14 views mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includedLayouts, viewIdsMap));
    }

    private ChoosetabActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast takes the slot that the static map assigned to that view, and the order must
        // match the parameter order of the superclass constructor.
        super(bindingComponent, root, 0, (android.widget.FrameLayout)bindings[14]
        , (android.widget.LinearLayout)bindings[8]
        , (android.widget.LinearLayout)bindings[1]
        , (android.widget.LinearLayout)bindings[11]
        , (android.widget.LinearLayout)bindings[2]
        , (android.widget.LinearLayout)bindings[5]
        , (android.widget.TextView)bindings[10]
        , (android.widget.TextView)bindings[9]
        , (android.widget.TextView)bindings[13]
        , (android.widget.TextView)bindings[12]
        , (android.widget.TextView)bindings[4]
        , (android.widget.TextView)bindings[3]
        , (android.widget.TextView)bindings[7]
        , (android.widget.TextView)bindings[6]
        );
        rootLayout = (RelativeLayout) bindings[0];
        // The root's tag is cleared before setRootTag attaches this binding to the root view.
        rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind, so hasPendingBindings reports true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value here makes hasPendingBindings return true, until executeBindings
            // resets the field to 0.
            dirtyFlags = 0x2L;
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
            // Only the viewModel variable ID is accepted; any other ID returns false to signal
            // that this layout does not declare it.
            if (BindingVariables.viewModel == variableId) {
                setViewModel((MainViewModel) variable);
            }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Accepts the view model without storing it or setting a dirty bit, so a call changes nothing
     * in the views.
     */
    public void setViewModel(@Nullable MainViewModel ViewModel) {

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags under the lock is all the binding pass does, since no expressions
            // are bound to the views.
            this.dirtyFlags = 0;
        }
    }
}
