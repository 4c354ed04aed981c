/*
 * Declares the buy page binding: its views and two included child bindings are fixed in the
 * constructor, and three bindable view models are held in protected fields that subclasses set
 * through the abstract setters and callers read back through the getters. The count and membership
 * parts are exposed as their own binding objects, so their views are reached through those objects
 * and not through fields of this class.
 */
package com.belbenor.more.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.belbenor.more.databinding.MoreLayoutBuyCountBinding;
import com.belbenor.more.databinding.MoreLayoutBuyVipBinding;
import com.belbenor.more.page.buy.BuyCountViewModel;
import com.belbenor.more.page.buy.BuyViewModel;
import com.belbenor.more.page.buy.BuyVipViewModel;

/**
 * Binding of the buy page: the back image, the two tabs and the included count and
 * membership layouts.
 */
public abstract class MoreActivityBuyBinding extends ViewDataBinding {
    @NonNull
    public final MoreLayoutBuyCountBinding countLayout;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final TextView tvCountTab;
    @NonNull
    public final TextView tvVipTab;
    @NonNull
    public final MoreLayoutBuyVipBinding vipLayout;

    @Bindable
    protected BuyViewModel mViewModel;

    @Bindable
    protected BuyCountViewModel mCountViewModel;

    @Bindable
    protected BuyVipViewModel mVipViewModel;

    /**
     * Takes views and child bindings already cast from the mapped slots; the field count passed on
     * is the number of observable slots the subclass registers.
     */
    protected MoreActivityBuyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MoreLayoutBuyCountBinding countLayout
        , ImageView ivBack
        , TextView tvCountTab
        , TextView tvVipTab
        , MoreLayoutBuyVipBinding vipLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.countLayout = countLayout;
        this.ivBack = ivBack;
        this.tvCountTab = tvCountTab;
        this.tvVipTab = tvVipTab;
        this.vipLayout = vipLayout;
    }

    public abstract void setViewModel(@Nullable BuyViewModel viewModel);

    public abstract void setCountViewModel(@Nullable BuyCountViewModel countViewModel);

    public abstract void setVipViewModel(@Nullable BuyVipViewModel vipViewModel);

    /**
     * Returns whatever was last stored, or null before any setter call.
     */
    @Nullable
    public BuyViewModel getViewModel() {
        return mViewModel;
    }

    @Nullable
    public BuyCountViewModel getCountViewModel() {
        return mCountViewModel;
    }

    @Nullable
    public BuyVipViewModel getVipViewModel() {
        return mVipViewModel;
    }
}
