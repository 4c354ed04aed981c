/*
 * Declares the binding for the count purchase layout: 28 views exposed as final fields and one
 * bindable BuyCountViewModel. Most views come in sets suffixed 1 to 4 (price and item containers,
 * and name, unit price, page-number and tag texts), beside single views for the content container,
 * account info, buy button and agreement. The constructor only stores what it is given; setting
 * the view model is left to the subclass, and the getter returns what that setter stored.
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

import com.belbenor.more.page.buy.BuyCountViewModel;

/**
 * Binding of the save-count products: four rows of name, unit price, count and tag, the
 * account line, the agreement link and the buy button.
 */
public abstract class MoreLayoutBuyCountBinding extends ViewDataBinding {
    /**
     * The only LinearLayout here; the VIP binding declares its layoutContent as a RelativeLayout,
     * so code shared by both cannot assume one type.
     */
    @NonNull
    public final LinearLayout layoutContent;
    /**
     * Index suffixes are the only link between fields at the same set position; nothing in this
     * class groups them.
     */
    @NonNull
    public final RelativeLayout layoutPrice1;
    @NonNull
    public final RelativeLayout layoutPrice2;
    @NonNull
    public final RelativeLayout layoutPrice3;
    @NonNull
    public final RelativeLayout layoutPrice4;
    @NonNull
    public final RelativeLayout layoutItem1;
    @NonNull
    public final RelativeLayout layoutItem2;
    @NonNull
    public final RelativeLayout layoutItem3;
    @NonNull
    public final RelativeLayout layoutItem4;
    @NonNull
    public final TextView tvAccountInfo;
    @NonNull
    public final TextView tvBuy;
    @NonNull
    public final TextView tvName1;
    @NonNull
    public final TextView tvName2;
    @NonNull
    public final TextView tvName3;
    @NonNull
    public final TextView tvName4;
    @NonNull
    public final TextView tvUnitPrice1;
    @NonNull
    public final TextView tvUnitPrice2;
    @NonNull
    public final TextView tvUnitPrice3;
    @NonNull
    public final TextView tvUnitPrice4;
    @NonNull
    public final TextView tvPageNum1;
    @NonNull
    public final TextView tvPageNum2;
    @NonNull
    public final TextView tvPageNum3;
    @NonNull
    public final TextView tvPageNum4;
    /**
     * Declared between the tvPageNum and tvTag sets, and its constructor parameter sits at the
     * same position, so reorder both together.
     */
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
     * The layout's only bindable variable; null until setBuyCountViewModel runs.
     */
    @Bindable
    protected BuyCountViewModel mBuyCountViewModel;

    /**
     * Parameter order mirrors field order exactly; a subclass passing views positionally must keep
     * that order, since swapping two views of the same type compiles without error.
     */
    protected MoreLayoutBuyCountBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout layoutContent
        , RelativeLayout layoutPrice1
        , RelativeLayout layoutPrice2
        , RelativeLayout layoutPrice3
        , RelativeLayout layoutPrice4
        , RelativeLayout layoutItem1
        , RelativeLayout layoutItem2
        , RelativeLayout layoutItem3
        , RelativeLayout layoutItem4
        , TextView tvAccountInfo
        , TextView tvBuy
        , TextView tvName1
        , TextView tvName2
        , TextView tvName3
        , TextView tvName4
        , TextView tvUnitPrice1
        , TextView tvUnitPrice2
        , TextView tvUnitPrice3
        , TextView tvUnitPrice4
        , TextView tvPageNum1
        , TextView tvPageNum2
        , TextView tvPageNum3
        , TextView tvPageNum4
        , TextView tvAgreement
        , TextView tvTag1
        , TextView tvTag2
        , TextView tvTag3
        , TextView tvTag4
    ) {
        // _localFieldCount goes to ViewDataBinding unchanged; every view is stored as given, with
        // the @NonNull marks not checked here, so the caller must pass real views.
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutContent = layoutContent;
        this.layoutPrice1 = layoutPrice1;
        this.layoutPrice2 = layoutPrice2;
        this.layoutPrice3 = layoutPrice3;
        this.layoutPrice4 = layoutPrice4;
        this.layoutItem1 = layoutItem1;
        this.layoutItem2 = layoutItem2;
        this.layoutItem3 = layoutItem3;
        this.layoutItem4 = layoutItem4;
        this.tvAccountInfo = tvAccountInfo;
        this.tvBuy = tvBuy;
        this.tvName1 = tvName1;
        this.tvName2 = tvName2;
        this.tvName3 = tvName3;
        this.tvName4 = tvName4;
        this.tvUnitPrice1 = tvUnitPrice1;
        this.tvUnitPrice2 = tvUnitPrice2;
        this.tvUnitPrice3 = tvUnitPrice3;
        this.tvUnitPrice4 = tvUnitPrice4;
        this.tvPageNum1 = tvPageNum1;
        this.tvPageNum2 = tvPageNum2;
        this.tvPageNum3 = tvPageNum3;
        this.tvPageNum4 = tvPageNum4;
        this.tvAgreement = tvAgreement;
        this.tvTag1 = tvTag1;
        this.tvTag2 = tvTag2;
        this.tvTag3 = tvTag3;
        this.tvTag4 = tvTag4;
    }

    /**
     * Abstract: the subclass decides how a new view model is stored and which views refresh.
     */
    public abstract void setBuyCountViewModel(@Nullable BuyCountViewModel buyCountViewModel);

    @Nullable
    public BuyCountViewModel getBuyCountViewModel() {
        return mBuyCountViewModel;
    }
}
