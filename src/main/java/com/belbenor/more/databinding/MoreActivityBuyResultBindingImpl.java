/*
 * Binds the payment result layout, which has no expressions: its four views are found by id into
 * slots 1 to 4 and handed to the base constructor, the root fills slot 0, and a rebind pass only
 * clears the dirty flags. setViewModel stores the reference without marking anything dirty, and
 * setVariable accepts only the viewModel id.
 */
package com.belbenor.more.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belbenor.more.BindingVariables;
import com.belbenor.more.ViewIds;
import com.belbenor.more.page.buy.BuyResultViewModel;

/**
 * Binds the payment result layout. The page fills its views itself; viewModel is only kept.
 */
public class MoreActivityBuyResultBindingImpl extends MoreActivityBuyResultBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.back_button, 1);
        sViewsWithIds.put(ViewIds.result_icon, 2);
        sViewsWithIds.put(ViewIds.result_text, 3);
        sViewsWithIds.put(ViewIds.countdown_text, 4);
    }
    @NonNull
    private final LinearLayout mboundView0;
    // 0x1 viewModel, 0x2 full rebind
    private long mDirtyFlags = -1L;

    public MoreActivityBuyResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private MoreActivityBuyResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the id table, not the parameter order: countdownText is slot 4 and
        // resultIcon is slot 2, so each cast here must line up with the base constructor's
        // parameter order.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[4]
                , (ImageView) bindings[2]
                , (TextView) bindings[3]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only the full-rebind bit 0x2; the viewModel bit 0x1 is never set, since
            // setViewModel leaves the flags alone.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingVariables.viewModel == variableId) {
            setViewModel((BuyResultViewModel) variable);
        }
        else {
            // Any other id is rejected with false.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable BuyResultViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view reads from the view model, so the pass just clears the flags that invalidateAll
        // set.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
