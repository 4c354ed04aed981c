/*
 * Wires the buy layout to three view models and to two included child bindings. The constructor
 * maps six slots, links each child so its rebind requests go through this binding, then marks a
 * full rebind. Setting countViewModel or vipViewModel sets a dirty bit and requests a rebind;
 * executeBindings then passes each changed model down to its child and runs the child's pending
 * bindings in the same pass. invalidateAll, hasPendingBindings and setLifecycleOwner also reach
 * both children, so the two levels stay in step.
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
import androidx.lifecycle.LifecycleOwner;

import com.belbenor.more.BindingVariables;
import com.belbenor.more.LayoutIds;
import com.belbenor.more.ViewIds;
import com.belbenor.more.page.buy.BuyCountViewModel;
import com.belbenor.more.page.buy.BuyViewModel;
import com.belbenor.more.page.buy.BuyVipViewModel;

/**
 * Binds the buy layout. countViewModel and vipViewModel are handed on to the included count and
 * membership layouts; the page applies viewModel itself.
 */
public class MoreActivityBuyBindingImpl extends MoreActivityBuyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots: 0 root, 1 count layout, 2 membership layout, 3-5 views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // Both includes sit under slot 0, the root; index i of the name array goes to slot i of
        // the second array, so more_layout_buy_count fills slot 1 and more_layout_buy_vip fills
        // slot 2.
        sIncludes.setIncludes(0
                , new String[]{"more_layout_buy_count", "more_layout_buy_vip"}
                , new int[]{1, 2}
                , new int[]{LayoutIds.moreLayoutBuyCount, LayoutIds.moreLayoutBuyVip});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.iv_back, 3);
        sViewsWithIds.put(ViewIds.tv_count_tab, 4);
        sViewsWithIds.put(ViewIds.tv_vip_tab, 5);
    }
    @NonNull
    private final LinearLayout mboundView0;
    // 0x1 viewModel, 0x2 countViewModel, 0x4 vipViewModel, 0x8 full rebind
    private long mDirtyFlags = -1L;

    public MoreActivityBuyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MoreActivityBuyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (MoreLayoutBuyCountBinding) bindings[1]
                , (ImageView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (MoreLayoutBuyVipBinding) bindings[2]
        );
        // Linking a child makes its own requestRebind go through this binding, so it rebinds
        // within this binding's pass.
        setContainedBinding(this.countLayout);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.vipLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Only the full-rebind bit is set; because 0x8 is part of both masks in
            // executeBindings, both children receive their view model again on the next pass.
            mDirtyFlags = 0x8L;
        }
        countLayout.invalidateAll();
        vipLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The parent reports pending work while either child still has unapplied bindings, even
        // when its own flags are clear.
        if (countLayout.hasPendingBindings()) {
            return true;
        }
        if (vipLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingVariables.viewModel == variableId) {
            setViewModel((BuyViewModel) variable);
        }
        else if (BindingVariables.buyCountViewModel == variableId) {
            setCountViewModel((BuyCountViewModel) variable);
        }
        else if (BindingVariables.buyVipViewModel == variableId) {
            setVipViewModel((BuyVipViewModel) variable);
        }
        else {
            // Unknown ids return false so the caller can tell this layout has no such variable.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable BuyViewModel ViewModel) {
        // Only stored: no dirty bit, notification or rebind follows, and executeBindings never
        // reads it.
        this.mViewModel = ViewModel;
    }

    @Override
    public void setCountViewModel(@Nullable BuyCountViewModel CountViewModel) {
        this.mCountViewModel = CountViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.buyCountViewModel);
        // Schedules the pass; the child receives the new model only when executeBindings runs.
        super.requestRebind();
    }

    @Override
    public void setVipViewModel(@Nullable BuyVipViewModel VipViewModel) {
        this.mVipViewModel = VipViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.buyVipViewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        countLayout.setLifecycleOwner(lifecycleOwner);
        vipLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BuyCountViewModel countViewModel = mCountViewModel;
        BuyVipViewModel vipViewModel = mVipViewModel;
        // 0xa is the countViewModel bit 0x2 plus the full-rebind bit 0x8; for example, a pass with
        // flags 0x4 after only setVipViewModel skips this call and leaves the count child alone.
        if ((dirtyFlags & 0xaL) != 0) {
            this.countLayout.setBuyCountViewModel(countViewModel);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.vipLayout.setBuyVipViewModel(vipViewModel);
        }
        // Runs each child's own pending bindings now, so views in the included layouts update in
        // this pass rather than a later one.
        executeBindingsOn(countLayout);
        executeBindingsOn(vipLayout);
    }
}
