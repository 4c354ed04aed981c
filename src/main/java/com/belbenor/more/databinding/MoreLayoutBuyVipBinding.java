/*
 * Declares the binding for the VIP purchase layout: 35 views held as final fields and one bindable
 * BuyVipViewModel. Most views come in sets suffixed 1 to 4 (price, tag and item containers, and
 * title, unit price, name and tag texts), beside single views for the content, subscription tip
 * and action containers and the VIP info, buy, renewal and agreement texts. The constructor only
 * stores what it receives; the subclass supplies setBuyVipViewModel, and the getter returns what
 * it stored.
 */
package com.belbenor.more.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.belbenor.more.page.buy.BuyVipViewModel;

/**
 * Binding of the membership products: four rows of title, unit price, description and tag, the
 * member line, the renewal notice, the agreement link and the buy button.
 */
public abstract class MoreLayoutBuyVipBinding extends ViewDataBinding {
    /**
     * A RelativeLayout here, unlike the LinearLayout layoutContent of the count binding.
     */
    @NonNull
    public final RelativeLayout layoutContent;
    /**
     * The only LinearLayout among the fields.
     */
    @NonNull
    public final LinearLayout layoutSubscriptionTip;
    @NonNull
    public final RelativeLayout layoutPrice1;
    @NonNull
    public final RelativeLayout layoutPrice2;
    @NonNull
    public final RelativeLayout layoutPrice3;
    @NonNull
    public final RelativeLayout layoutPrice4;
    @NonNull
    public final RelativeLayout layoutAction;
    /**
     * Each tag index has a container here and a separate text in tvTag1 to tvTag4, so the two can
     * be changed independently.
     */
    @NonNull
    public final RelativeLayout layoutTag1;
    @NonNull
    public final RelativeLayout layoutTag2;
    @NonNull
    public final RelativeLayout layoutTag3;
    @NonNull
    public final RelativeLayout layoutTag4;
    @NonNull
    public final RelativeLayout layoutItem1;
    @NonNull
    public final RelativeLayout layoutItem2;
    @NonNull
    public final RelativeLayout layoutItem3;
    @NonNull
    public final RelativeLayout layoutItem4;
    @NonNull
    public final TextView tvVipInfo;
    @NonNull
    public final TextView tvBuy;
    /**
     * Both tvTitle and tvName sets exist here, whereas the count binding has tvName but no
     * tvTitle.
     */
    @NonNull
    public final TextView tvTitle1;
    @NonNull
    public final TextView tvTitle2;
    @NonNull
    public final TextView tvTitle3;
    @NonNull
    public final TextView tvTitle4;
    /**
     * tvRenewal sits between the title and unit-price sets in both field and parameter order.
     */
    @NonNull
    public final TextView tvRenewal;
    @NonNull
    public final TextView tvUnitPrice1;
    @NonNull
    public final TextView tvUnitPrice2;
    @NonNull
    public final TextView tvUnitPrice3;
    @NonNull
    public final TextView tvUnitPrice4;
    @NonNull
    public final TextView tvName1;
    @NonNull
    public final TextView tvName2;
    @NonNull
    public final TextView tvName3;
    @NonNull
    public final TextView tvName4;
    @NonNull
    public final TextView tvAgreement;
    @NonNull
    public final TextView tvTag1;
    @NonNull
    public final TextView tvTag2;
    @NonNull
    public final TextView tvTag3;
    @NonNull
    public final TextView tvTag4;

    /**
     * Null until setBuyVipViewModel runs; it is the only variable this binding declares.
     */
    @Bindable
    protected BuyVipViewModel mBuyVipViewModel;

    /**
     * 35 view parameters in the same order as the fields; swapping two of one type still compiles,
     * so positional callers must keep the order.
     */
    protected MoreLayoutBuyVipBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout layoutContent
        , LinearLayout layoutSubscriptionTip
        , RelativeLayout layoutPrice1
        , RelativeLayout layoutPrice2
        , RelativeLayout layoutPrice3
        , RelativeLayout layoutPrice4
        , RelativeLayout layoutAction
        , RelativeLayout layoutTag1
        , RelativeLayout layoutTag2
        , RelativeLayout layoutTag3
        , RelativeLayout layoutTag4
        , RelativeLayout layoutItem1
        , RelativeLayout layoutItem2
        , RelativeLayout layoutItem3
        , RelativeLayout layoutItem4
        , TextView tvVipInfo
        , TextView tvBuy
        , TextView tvTitle1
        , TextView tvTitle2
        , TextView tvTitle3
        , TextView tvTitle4
        , TextView tvRenewal
        , TextView tvUnitPrice1
        , TextView tvUnitPrice2
        , TextView tvUnitPrice3
        , TextView tvUnitPrice4
        , TextView tvName1
        , TextView tvName2
        , TextView tvName3
        , TextView tvName4
        , TextView tvAgreement
        , TextView tvTag1
        , TextView tvTag2
        , TextView tvTag3
        , TextView tvTag4
    ) {
        // Passes _localFieldCount to ViewDataBinding; the views are stored as given, so their
        // @NonNull marks rely on the caller.
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutContent = layoutContent;
        this.layoutSubscriptionTip = layoutSubscriptionTip;
        this.layoutPrice1 = layoutPrice1;
        this.layoutPrice2 = layoutPrice2;
        this.layoutPrice3 = layoutPrice3;
        this.layoutPrice4 = layoutPrice4;
        this.layoutAction = layoutAction;
        this.layoutTag1 = layoutTag1;
        this.layoutTag2 = layoutTag2;
        this.layoutTag3 = layoutTag3;
        this.layoutTag4 = layoutTag4;
        this.layoutItem1 = layoutItem1;
        this.layoutItem2 = layoutItem2;
        this.layoutItem3 = layoutItem3;
        this.layoutItem4 = layoutItem4;
        this.tvVipInfo = tvVipInfo;
        this.tvBuy = tvBuy;
        this.tvTitle1 = tvTitle1;
        this.tvTitle2 = tvTitle2;
        this.tvTitle3 = tvTitle3;
        this.tvTitle4 = tvTitle4;
        this.tvRenewal = tvRenewal;
        this.tvUnitPrice1 = tvUnitPrice1;
        this.tvUnitPrice2 = tvUnitPrice2;
        this.tvUnitPrice3 = tvUnitPrice3;
        this.tvUnitPrice4 = tvUnitPrice4;
        this.tvName1 = tvName1;
        this.tvName2 = tvName2;
        this.tvName3 = tvName3;
        this.tvName4 = tvName4;
        this.tvAgreement = tvAgreement;
        this.tvTag1 = tvTag1;
        this.tvTag2 = tvTag2;
        this.tvTag3 = tvTag3;
        this.tvTag4 = tvTag4;
    }

    /**
     * Abstract, so storing the view model and refreshing views is up to the subclass.
     */
    public abstract void setBuyVipViewModel(@Nullable BuyVipViewModel buyVipViewModel);

    /**
     * Returns mBuyVipViewModel directly, which is null before any setter call.
     */
    @Nullable
    public BuyVipViewModel getBuyVipViewModel() {
        return mBuyVipViewModel;
    }
}
