/*
 * Binds the buy-VIP layout: four price items, each with a label layout, plus a footer, an action
 * area and tip and bottom texts. There are no includes and no bound expressions, so the class
 * mainly exposes typed view references. The constructor resolves 34 views by id into slots 1 to
 * 34, takes slot 0 as the one view located otherwise, and schedules a pass. Every pass just zeroes
 * mDirtyFlags, and nothing is observed, so only invalidateAll marks the binding dirty again.
 */
package com.belbenor.more.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belbenor.more.BindingVariables;

public class MoreLayoutBuyVipBindingImpl extends MoreLayoutBuyVipBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts here, so mapBindings gets null for them.
        sIncludes = null;
        // Ids fill slots 1 to 34 with no gaps. Adding a view by id means taking slot 35 and
        // raising the count of 35 in the public constructor to match.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.belbenor.more.ViewIds.buyTitleText, 1);
        sViewsWithIds.put(com.belbenor.more.ViewIds.vipItemLayout1, 2);
        sViewsWithIds.put(com.belbenor.more.ViewIds.vipPriceLayout1, 3);
        sViewsWithIds.put(com.belbenor.more.ViewIds.itemTitleText1, 4);
        sViewsWithIds.put(com.belbenor.more.ViewIds.itemPriceText1, 5);
        sViewsWithIds.put(com.belbenor.more.ViewIds.itemUnitText1, 6);
        sViewsWithIds.put(com.belbenor.more.ViewIds.vipLabelLayout1, 7);
        sViewsWithIds.put(com.belbenor.more.ViewIds.itemNoteText1, 8);
        sViewsWithIds.put(com.belbenor.more.ViewIds.vipItemLayout2, 9);
        sViewsWithIds.put(com.belbenor.more.ViewIds.vipPriceLayout2, 10);
        sViewsWithIds.put(com.belbenor.more.ViewIds.itemTitleText2, 11);
        sViewsWithIds.put(com.belbenor.more.ViewIds.itemPriceText2, 12);
        sViewsWithIds.put(com.belbenor.more.ViewIds.itemUnitText2, 13);
        sViewsWithIds.put(com.belbenor.more.ViewIds.vipLabelLayout2, 14);
        sViewsWithIds.put(com.belbenor.more.ViewIds.itemNoteText2, 15);
        sViewsWithIds.put(com.belbenor.more.ViewIds.vipItemLayout3, 16);
        sViewsWithIds.put(com.belbenor.more.ViewIds.vipPriceLayout3, 17);
        sViewsWithIds.put(com.belbenor.more.ViewIds.itemTitleText3, 18);
        sViewsWithIds.put(com.belbenor.more.ViewIds.itemPriceText3, 19);
        sViewsWithIds.put(com.belbenor.more.ViewIds.itemUnitText3, 20);
        sViewsWithIds.put(com.belbenor.more.ViewIds.vipLabelLayout3, 21);
        sViewsWithIds.put(com.belbenor.more.ViewIds.itemNoteText3, 22);
        sViewsWithIds.put(com.belbenor.more.ViewIds.vipItemLayout4, 23);
        sViewsWithIds.put(com.belbenor.more.ViewIds.vipPriceLayout4, 24);
        sViewsWithIds.put(com.belbenor.more.ViewIds.itemTitleText4, 25);
        sViewsWithIds.put(com.belbenor.more.ViewIds.itemPriceText4, 26);
        sViewsWithIds.put(com.belbenor.more.ViewIds.itemUnitText4, 27);
        sViewsWithIds.put(com.belbenor.more.ViewIds.vipLabelLayout4, 28);
        sViewsWithIds.put(com.belbenor.more.ViewIds.itemNoteText4, 29);
        sViewsWithIds.put(com.belbenor.more.ViewIds.vipFooterLayout, 30);
        sViewsWithIds.put(com.belbenor.more.ViewIds.vipFooterText, 31);
        sViewsWithIds.put(com.belbenor.more.ViewIds.vipActionLayout, 32);
        sViewsWithIds.put(com.belbenor.more.ViewIds.buyTipText, 33);
        sViewsWithIds.put(com.belbenor.more.ViewIds.buyBottomText, 34);
    }

    public MoreLayoutBuyVipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the views under root into a 35-slot array, covering slots 0 to 34, and hands it to
        // the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private MoreLayoutBuyVipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable fields, matching the empty onFieldChange. The casts follow the
        // base constructor's parameter order rather than slot order. For example, slot 30 is cast
        // to LinearLayout while its neighbours are RelativeLayout or TextView, so a mismatch there
        // throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[32]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[29]
            );
        // Clears the tag of the only view not mapped by id, then tags root with this binding ahead
        // of the first invalidate.
        this.layoutContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The exact bit is irrelevant, because executeBindings reads none; any nonzero
                // value makes a pass pending.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true from construction, and after each invalidateAll, until executeBindings zeroes
        // the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for the buyVipViewModel id although the setter discards the value; other
        // ids return false. Passing a value of another class fails the cast with
        // ClassCastException.
        boolean variableSet = true;
        if (BindingVariables.buyVipViewModel == variableId) {
            setBuyVipViewModel((com.belbenor.more.page.buy.BuyVipViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    // the layout binds nothing from the view model
    @Override
    public void setBuyVipViewModel(@Nullable com.belbenor.more.page.buy.BuyVipViewModel BuyVipViewModel) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is registered for observation, so every notification is answered with no
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so the pass only clears the flags under the lock, ending the pending
        // state reported by hasPendingBindings.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
