/*
 * Binds the buy-count layout, which has no included layouts and no bound expressions. The binding
 * therefore only holds typed references to its views. The constructor maps 27 views by id into
 * slots 1 to 27, takes slot 0 as the one view found without an id, and schedules a pass. Every
 * pass only clears mDirtyFlags. Nothing registers an observable, so after the first pass only
 * invalidateAll sets a bit again.
 */
package com.belbenor.more.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belbenor.more.BindingVariables;

public class MoreLayoutBuyCountBindingImpl extends MoreLayoutBuyCountBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No include layouts, so mapBindings receives null for them.
        sIncludes = null;
        // Slot 0 is the only slot not listed, so the 28 in the constructor must stay one above the
        // highest slot used here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.belbenor.more.ViewIds.buyTitleText, 1);
        sViewsWithIds.put(com.belbenor.more.ViewIds.countItemLayout1, 2);
        sViewsWithIds.put(com.belbenor.more.ViewIds.countPriceLayout1, 3);
        sViewsWithIds.put(com.belbenor.more.ViewIds.itemTitleText1, 4);
        sViewsWithIds.put(com.belbenor.more.ViewIds.itemPriceText1, 5);
        sViewsWithIds.put(com.belbenor.more.ViewIds.itemUnitText1, 6);
        sViewsWithIds.put(com.belbenor.more.ViewIds.itemNoteText1, 7);
        sViewsWithIds.put(com.belbenor.more.ViewIds.countItemLayout2, 8);
        sViewsWithIds.put(com.belbenor.more.ViewIds.countPriceLayout2, 9);
        sViewsWithIds.put(com.belbenor.more.ViewIds.itemTitleText2, 10);
        sViewsWithIds.put(com.belbenor.more.ViewIds.itemPriceText2, 11);
        sViewsWithIds.put(com.belbenor.more.ViewIds.itemUnitText2, 12);
        sViewsWithIds.put(com.belbenor.more.ViewIds.itemNoteText2, 13);
        sViewsWithIds.put(com.belbenor.more.ViewIds.countItemLayout3, 14);
        sViewsWithIds.put(com.belbenor.more.ViewIds.countPriceLayout3, 15);
        sViewsWithIds.put(com.belbenor.more.ViewIds.itemTitleText3, 16);
        sViewsWithIds.put(com.belbenor.more.ViewIds.itemPriceText3, 17);
        sViewsWithIds.put(com.belbenor.more.ViewIds.itemUnitText3, 18);
        sViewsWithIds.put(com.belbenor.more.ViewIds.itemNoteText3, 19);
        sViewsWithIds.put(com.belbenor.more.ViewIds.countItemLayout4, 20);
        sViewsWithIds.put(com.belbenor.more.ViewIds.countPriceLayout4, 21);
        sViewsWithIds.put(com.belbenor.more.ViewIds.itemTitleText4, 22);
        sViewsWithIds.put(com.belbenor.more.ViewIds.itemPriceText4, 23);
        sViewsWithIds.put(com.belbenor.more.ViewIds.itemUnitText4, 24);
        sViewsWithIds.put(com.belbenor.more.ViewIds.itemNoteText4, 25);
        sViewsWithIds.put(com.belbenor.more.ViewIds.buyTipText, 26);
        sViewsWithIds.put(com.belbenor.more.ViewIds.buyBottomText, 27);
    }

    public MoreLayoutBuyCountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps the views under root into 28 slots and passes the array to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private MoreLayoutBuyCountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local observable field count, which is why onFieldChange has no cases. The
        // argument order follows the base constructor, not slot order, so each cast must match the
        // view class at its slot.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[25]
            );
        // Clears the tag on the single view not found by id, then tags root with this binding
        // before the first invalidate.
        this.layoutContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value would do, since executeBindings tests no bits and only resets
                // the flags.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until the first executeBindings, and again after each
        // invalidateAll until the next pass.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports true for the buyCountViewModel id even though the setter keeps nothing, so
        // callers see the variable as accepted. Any other id returns false.
        boolean variableSet = true;
        if (BindingVariables.buyCountViewModel == variableId) {
            setBuyCountViewModel((com.belbenor.more.page.buy.BuyCountViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    // the layout binds nothing from the view model
    @Override
    public void setBuyCountViewModel(@Nullable com.belbenor.more.page.buy.BuyCountViewModel BuyCountViewModel) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is ever registered under a local field id, so no change needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing to apply. Resetting the flags under the lock is what makes hasPendingBindings
        // return false afterwards.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
