/*
 * Runs a purchase screen with two panels: count packs and member plans. Each panel has up to four
 * selectable slots, filled from product bundles in the ProductStore singleton, plus balance and
 * VIP text from VipInfoManager. refreshView draws both panels, and every China-versus-overseas
 * choice goes through isChinaLocale(). Tapping buy reads the selected slot and calls payChina or
 * payOversea, which store the product name, ids, price and currency in fields and show a bottom
 * payment dialog. The four callbacks registered with PayCallbackManager read those fields back for
 * tracking, then route to a result page. Store observers post redraws to the main thread and are
 * removed in onDestroy.
 */
package com.belbenor.more.page.buy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.pelnemex.account.ui.activity.AccountLoginActivity;
import com.pelnemex.account.ui.fragment.PolicyLinks;
import com.pelnemex.common.MainHandler;
import com.pelnemex.common.RegionUtils;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.toast.MessageToaster;
import com.pelnemex.tracker.record.TrackerRecorder;
import com.pelnemex.tracker.conversion.ConversionTracker;
import com.pelnemex.tracker.analytics.AnalyticsTracker;
import com.belbenor.baselib.account.bean.UserInfo;
import com.belbenor.baselib.arouter.RouterInstance;
import com.belbenor.baselib.business.product.bean.ProductBean;
import com.belbenor.baselib.net.UserInfoManager;
import com.belbenor.baselib.net.VipInfoManager;
import com.belbenor.baselib.net.api.VipService;
import com.belbenor.baselib.product.ProductLoader;
import com.belbenor.baselib.product.ProductStore;
import com.belbenor.baselib.product.PremiumChecker;
import com.belbenor.baselib.util.LoadingOverlay;
import com.belbenor.more.BindingVariables;
import com.belbenor.more.LayoutIds;
import com.belbenor.more.MoreColors;
import com.belbenor.more.MoreStrings;
import com.belbenor.more.databinding.MoreActivityBuyBinding;

import app.payment.dialog.PayBottomDialog;
import app.payment.dialog.PayBottomDialogVariant;
import app.payment.dialog.callback.PayCallbackManager;
import app.payment.gateway.PayPalHelper;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import me.goldze.mvvmhabit.base.BaseActivity;

import org.json.JSONObject;

/**
 * The router path lets other modules open the screen. The optional int extra "show_tab_index"
 * picks the first panel: 2 opens the member panel, and any other value or no extra opens the count
 * panel.
 */
@Route(path = "/more/buy")
public class BuyNativeActivity extends BaseActivity<MoreActivityBuyBinding, BuyViewModel> {
    /**
     * Secondary view model for the count panel, bound to the layout in initViewModel beside the
     * main BuyViewModel that the base class supplies.
     */
    private BuyCountViewModel countViewModel;
    /**
     * Secondary view model for the member panel, bound to the layout together with countViewModel.
     */
    private BuyVipViewModel vipViewModel;

    /**
     * Slots 1 to 4 of the count panel, as last set by updateCountView. They are only assigned and
     * never reset. A later bundle with fewer items leaves older values in the higher slots, and
     * updateCountPrice reads whatever a slot holds.
     */
    private ProductBean.DataBean countItem1, countItem2, countItem3, countItem4;
    /**
     * Slots 1 to 4 of the member panel, as last set by updateMemberView, with the same assign-only
     * rule as the count slots. updateMemberPrice and showSubscriptionTip read them.
     */
    private ProductBean.DataBean memberItem1, memberItem2, memberItem3, memberItem4;

    /**
     * Read from the intent in initData and used once at the end of bindClickListeners: 2 selects
     * the member panel, and anything else selects the count panel.
     */
    private int showTabIndex;

    /**
     * Captured in onCreate and passed to payChina and payOversea, which show their payment dialogs
     * with it.
     */
    private FragmentManager fragmentManager;

    /**
     * Name of the product in the current purchase. The name is taken from a slot's tvName view
     * when buy is tapped, and is passed to trackers and analytics from the pay callbacks.
     */
    private String productName;
    /**
     * Product id for the single-bundle path. payChina sets it, and payOversea sets it to null. The
     * alipay and wechat callbacks and onPayStart's default branch read it.
     */
    private String productId;
    /**
     * Google Pay product id of the current overseas purchase, or null after payChina. The
     * googlepay callbacks track against it.
     */
    private String googlePayProductId;
    /**
     * PayPal product id of the current overseas purchase, or null after payChina. The paypal
     * callbacks track against it.
     */
    private String payPalProductId;
    /**
     * Numeric price of the current purchase. It is parsed from the product's price string in
     * payChina or payOversea, and is 0.0 until one of them runs.
     */
    private double price;
    /**
     * Computed once when the activity object is constructed, from the locale code reported by
     * RegionUtils.
     */
    private boolean isChinaScene = "zh_CN".equals(RegionUtils.getLocaleCode());


    @Override
    public int initContentView(Bundle savedInstanceState) {
        // Layout resource that the base class inflates into the binding.
        return LayoutIds.moreActivityBuy;
    }

    @Override
    public int initVariableId() {
        // Binding variable that the base class sets to the main view model returned by
        // initViewModel.
        return BindingVariables.viewModel;
    }

    @Override
    public void initData() {
        super.initData();
        getIntent().getIntExtra("skip_to_buy", -1);
        // A missing extra defaults to 1, which leads to the count panel.
        showTabIndex = getIntent().getIntExtra("show_tab_index", 1);
        // Records a view event for conversion tracking, with the currency label chosen by the same
        // isChinaLocale() switch that drives prices.
        ConversionTracker.trackView(this, null, isChinaLocale() ? "CNY" : "USD");
    }

    @Override
    public BuyViewModel initViewModel() {
        // ViewModelProviders scopes the model to this activity, so the same instance comes back
        // after a configuration change. It is bound before the base view model is returned, so the
        // layout has all three models.
        countViewModel = ViewModelProviders.of(this).get(BuyCountViewModel.class);
        binding.setCountViewModel(countViewModel);
        vipViewModel = ViewModelProviders.of(this).get(BuyVipViewModel.class);
        binding.setVipViewModel(vipViewModel);
        // The base class creates the main BuyViewModel, which the click handlers reach as
        // viewModel.
        return super.initViewModel();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The support fragment manager restores fragments from the "android:support:fragments"
        // entry. Nulling that entry before super.onCreate means no fragment, such as a payment
        // dialog from before recreation, is rebuilt without the purchase fields that this new
        // instance has lost.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        // Kept in a field so the payment helpers can show dialogs without fetching the manager
        // each time.
        fragmentManager = getSupportFragmentManager();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Draws both panels from whatever bundles the store already holds. Missing bundles are
        // requested in onStart, and productChangeObserver redraws when the store reports a change.
        refreshView();

        // Listeners must be attached after refreshView. The last lines of bindClickListeners set
        // the tab and rely on the panels already being filled.
        bindClickListeners();
        // Installs four result handlers on the shared PayCallbackManager. The dialogs shown by
        // payChina and payOversea report back through these handlers.
        registerPayCallbacks(this);
        // Started here and stopped in onDestroy, so the service lives as long as this screen.
        PayPalHelper.getInstance().startPayPalService(this);

        // Both stores are process-wide singletons. Their observers are removed again in onDestroy.
        ProductStore.getInstance().addObserver(productChangeObserver);
        VipInfoManager.getInstance().addObserver(vipChangeObserver);

        // Logs the checkout page view with fixed placeholder arguments, not with a chosen product.
        AnalyticsTracker.getInstance().logCheckoutPage("", "", "virtual_currency", 1, 0.0, "USD");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to PayPalHelper. The anonymous callback overrides no methods, so
        // the screen reacts to payment outcomes only through the handlers from
        // registerPayCallbacks.
        PayPalHelper.getInstance().onActivityResult(this, requestCode, resultCode, data, new PayPalHelper.PayCallback() {});
    }


    /**
     * Shows one count slot per bundle item, up to four, and fills each slot's tag, page number and
     * unit price via buildPriceText. Example: three items make slots 1 to 3 visible and hide slot
     * 4. It ends by reselecting slot 1 and underlining the agreement link; refreshView then sets
     * the buy button price to match slot 1.
     */
    private void updateCountView(ProductBean productBundle) {
        // With no bundle, all four slots are hidden, and the early return also skips the selection
        // reset and the text updates below.
        if (productBundle == null) {
            ((MoreActivityBuyBinding) binding).countLayout.layoutItem1.setVisibility(View.GONE);
            ((MoreActivityBuyBinding) binding).countLayout.layoutItem2.setVisibility(View.GONE);
            ((MoreActivityBuyBinding) binding).countLayout.layoutItem3.setVisibility(View.GONE);
            ((MoreActivityBuyBinding) binding).countLayout.layoutItem4.setVisibility(View.GONE);
            return;
        }
        // getCountData() is used without a null check, so a bundle is expected to return a list,
        // possibly empty.
        List<ProductBean.DataBean> countData = productBundle.getCountData();
        if (countData.size() == 0) {
            ((MoreActivityBuyBinding) binding).countLayout.layoutItem1.setVisibility(View.GONE);
            ((MoreActivityBuyBinding) binding).countLayout.layoutItem2.setVisibility(View.GONE);
            ((MoreActivityBuyBinding) binding).countLayout.layoutItem3.setVisibility(View.GONE);
            ((MoreActivityBuyBinding) binding).countLayout.layoutItem4.setVisibility(View.GONE);
        } else if (countData.size() == 1) {
            countItem1 = countData.get(0);
            ((MoreActivityBuyBinding) binding).countLayout.layoutItem1.setVisibility(View.VISIBLE);
            ((MoreActivityBuyBinding) binding).countLayout.layoutItem2.setVisibility(View.GONE);
            ((MoreActivityBuyBinding) binding).countLayout.layoutItem3.setVisibility(View.GONE);
            ((MoreActivityBuyBinding) binding).countLayout.layoutItem4.setVisibility(View.GONE);
        } else if (countData.size() == 2) {
            countItem1 = countData.get(0);
            countItem2 = countData.get(1);
            ((MoreActivityBuyBinding) binding).countLayout.layoutItem1.setVisibility(View.VISIBLE);
            ((MoreActivityBuyBinding) binding).countLayout.layoutItem2.setVisibility(View.VISIBLE);
            ((MoreActivityBuyBinding) binding).countLayout.layoutItem3.setVisibility(View.GONE);
            ((MoreActivityBuyBinding) binding).countLayout.layoutItem4.setVisibility(View.GONE);
        } else if (countData.size() == 3) {
            countItem1 = countData.get(0);
            countItem2 = countData.get(1);
            countItem3 = countData.get(2);
            ((MoreActivityBuyBinding) binding).countLayout.layoutItem1.setVisibility(View.VISIBLE);
            ((MoreActivityBuyBinding) binding).countLayout.layoutItem2.setVisibility(View.VISIBLE);
            ((MoreActivityBuyBinding) binding).countLayout.layoutItem3.setVisibility(View.VISIBLE);
            ((MoreActivityBuyBinding) binding).countLayout.layoutItem4.setVisibility(View.GONE);
        } else {
            // Four or more items reach this branch. Only the first four are shown, and any further
            // items are not displayed or purchasable.
            countItem1 = countData.get(0);
            countItem2 = countData.get(1);
            countItem3 = countData.get(2);
            countItem4 = countData.get(3);
            ((MoreActivityBuyBinding) binding).countLayout.layoutItem1.setVisibility(View.VISIBLE);
            ((MoreActivityBuyBinding) binding).countLayout.layoutItem2.setVisibility(View.VISIBLE);
            ((MoreActivityBuyBinding) binding).countLayout.layoutItem3.setVisibility(View.VISIBLE);
            ((MoreActivityBuyBinding) binding).countLayout.layoutItem4.setVisibility(View.VISIBLE);
        }
        // Text is filled for every non-null slot, even a slot hidden above that still holds an
        // item from an earlier, larger bundle.
        if (countItem1 != null) {
            // TextUtils.isEmpty is true for both null and "", so a product without a tag hides the
            // tag view instead of showing an empty badge.
            if (TextUtils.isEmpty(countItem1.getTag())) {
                ((MoreActivityBuyBinding) binding).countLayout.tvTag1.setVisibility(View.GONE);
            } else {
                ((MoreActivityBuyBinding) binding).countLayout.tvTag1.setText(countItem1.getTag());
                ((MoreActivityBuyBinding) binding).countLayout.tvTag1.setVisibility(View.VISIBLE);
            }
            ((MoreActivityBuyBinding) binding).countLayout.tvPageNum1.setText(buildPriceText(false, countItem1.getPage_num(), getString(MoreStrings.countUnit)));
            ((MoreActivityBuyBinding) binding).countLayout.tvUnitPrice1.setText(buildPriceText(true, countItem1.getPrice_unit(), getString(MoreStrings.countPriceUnit)));
        }
        if (countItem2 != null) {
            if (TextUtils.isEmpty(countItem2.getTag())) {
                ((MoreActivityBuyBinding) binding).countLayout.tvTag2.setVisibility(View.GONE);
            } else {
                ((MoreActivityBuyBinding) binding).countLayout.tvTag2.setText(countItem2.getTag());
                ((MoreActivityBuyBinding) binding).countLayout.tvTag2.setVisibility(View.VISIBLE);
            }
            ((MoreActivityBuyBinding) binding).countLayout.tvPageNum2.setText(buildPriceText(false, countItem2.getPage_num(), getString(MoreStrings.countUnit)));
            ((MoreActivityBuyBinding) binding).countLayout.tvUnitPrice2.setText(buildPriceText(true, countItem2.getPrice_unit(), getString(MoreStrings.countPriceUnit)));
        }
        if (countItem3 != null) {
            if (TextUtils.isEmpty(countItem3.getTag())) {
                ((MoreActivityBuyBinding) binding).countLayout.tvTag3.setVisibility(View.GONE);
            } else {
                ((MoreActivityBuyBinding) binding).countLayout.tvTag3.setText(countItem3.getTag());
                ((MoreActivityBuyBinding) binding).countLayout.tvTag3.setVisibility(View.VISIBLE);
            }
            ((MoreActivityBuyBinding) binding).countLayout.tvPageNum3.setText(buildPriceText(false, countItem3.getPage_num(), getString(MoreStrings.countUnit)));
            ((MoreActivityBuyBinding) binding).countLayout.tvUnitPrice3.setText(buildPriceText(true, countItem3.getPrice_unit(), getString(MoreStrings.countPriceUnit)));
        }
        if (countItem4 != null) {
            if (TextUtils.isEmpty(countItem4.getTag())) {
                ((MoreActivityBuyBinding) binding).countLayout.tvTag4.setVisibility(View.GONE);
            } else {
                ((MoreActivityBuyBinding) binding).countLayout.tvTag4.setText(countItem4.getTag());
                ((MoreActivityBuyBinding) binding).countLayout.tvTag4.setVisibility(View.VISIBLE);
            }
            ((MoreActivityBuyBinding) binding).countLayout.tvPageNum4.setText(buildPriceText(false, countItem4.getPage_num(), getString(MoreStrings.countUnit)));
            ((MoreActivityBuyBinding) binding).countLayout.tvUnitPrice4.setText(buildPriceText(true, countItem4.getPrice_unit(), getString(MoreStrings.countPriceUnit)));
        }
        ((MoreActivityBuyBinding) binding).countLayout.layoutItem1.setSelected(true);
        ((MoreActivityBuyBinding) binding).countLayout.layoutItem2.setSelected(false);
        ((MoreActivityBuyBinding) binding).countLayout.layoutItem3.setSelected(false);
        ((MoreActivityBuyBinding) binding).countLayout.layoutItem4.setSelected(false);
        ((MoreActivityBuyBinding) binding).countLayout.tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Member-panel version of updateCountView. It uses the member list, toggles the tag container
     * layoutTag instead of the tag text, shows a unit price only, and takes each slot's title and
     * name from ProductInfoMap by product id. Like the count panel, it finishes by selecting slot
     * 1.
     */
    private void updateMemberView(ProductBean productBundle) {
        // A null bundle hides every member slot and returns before the selection and underline
        // updates.
        if (productBundle == null) {

            ((MoreActivityBuyBinding) binding).vipLayout.layoutItem1.setVisibility(View.GONE);
            ((MoreActivityBuyBinding) binding).vipLayout.layoutItem2.setVisibility(View.GONE);
            ((MoreActivityBuyBinding) binding).vipLayout.layoutItem3.setVisibility(View.GONE);
            ((MoreActivityBuyBinding) binding).vipLayout.layoutItem4.setVisibility(View.GONE);
            return;
        }

        // getMemberData() is assumed to return a list, possibly empty, because size() is called on
        // it directly.
        List<ProductBean.DataBean> memberData = productBundle.getMemberData();
        if (memberData.size() == 0) {
            ((MoreActivityBuyBinding) binding).vipLayout.layoutItem1.setVisibility(View.GONE);
            ((MoreActivityBuyBinding) binding).vipLayout.layoutItem2.setVisibility(View.GONE);
            ((MoreActivityBuyBinding) binding).vipLayout.layoutItem3.setVisibility(View.GONE);
            ((MoreActivityBuyBinding) binding).vipLayout.layoutItem4.setVisibility(View.GONE);
        } else if (memberData.size() == 1) {
            memberItem1 = memberData.get(0);
            ((MoreActivityBuyBinding) binding).vipLayout.layoutItem1.setVisibility(View.VISIBLE);
            ((MoreActivityBuyBinding) binding).vipLayout.layoutItem2.setVisibility(View.GONE);
            ((MoreActivityBuyBinding) binding).vipLayout.layoutItem3.setVisibility(View.GONE);
            ((MoreActivityBuyBinding) binding).vipLayout.layoutItem4.setVisibility(View.GONE);
        } else if (memberData.size() == 2) {
            memberItem1 = memberData.get(0);
            memberItem2 = memberData.get(1);
            ((MoreActivityBuyBinding) binding).vipLayout.layoutItem1.setVisibility(View.VISIBLE);
            ((MoreActivityBuyBinding) binding).vipLayout.layoutItem2.setVisibility(View.VISIBLE);
            ((MoreActivityBuyBinding) binding).vipLayout.layoutItem3.setVisibility(View.GONE);
            ((MoreActivityBuyBinding) binding).vipLayout.layoutItem4.setVisibility(View.GONE);
        } else if (memberData.size() == 3) {
            memberItem1 = memberData.get(0);
            memberItem2 = memberData.get(1);
            memberItem3 = memberData.get(2);
            ((MoreActivityBuyBinding) binding).vipLayout.layoutItem1.setVisibility(View.VISIBLE);
            ((MoreActivityBuyBinding) binding).vipLayout.layoutItem2.setVisibility(View.VISIBLE);
            ((MoreActivityBuyBinding) binding).vipLayout.layoutItem3.setVisibility(View.VISIBLE);
            ((MoreActivityBuyBinding) binding).vipLayout.layoutItem4.setVisibility(View.GONE);
        } else {
            // Items beyond the fourth are ignored, so at most four plans are shown and
            // purchasable.
            memberItem1 = memberData.get(0);
            memberItem2 = memberData.get(1);
            memberItem3 = memberData.get(2);
            memberItem4 = memberData.get(3);
            ((MoreActivityBuyBinding) binding).vipLayout.layoutItem1.setVisibility(View.VISIBLE);
            ((MoreActivityBuyBinding) binding).vipLayout.layoutItem2.setVisibility(View.VISIBLE);
            ((MoreActivityBuyBinding) binding).vipLayout.layoutItem3.setVisibility(View.VISIBLE);
            ((MoreActivityBuyBinding) binding).vipLayout.layoutItem4.setVisibility(View.VISIBLE);
        }
        // Runs for any non-null slot, including a hidden one kept from a previous bundle.
        if (memberItem1 != null) {
            if (TextUtils.isEmpty(memberItem1.getTag())) {
                ((MoreActivityBuyBinding) binding).vipLayout.layoutTag1.setVisibility(View.GONE);
            } else {
                ((MoreActivityBuyBinding) binding).vipLayout.tvTag1.setText(memberItem1.getTag());
                ((MoreActivityBuyBinding) binding).vipLayout.layoutTag1.setVisibility(View.VISIBLE);
            }
            ((MoreActivityBuyBinding) binding).vipLayout.tvUnitPrice1.setText(buildPriceText(true, memberItem1.getPrice_unit(), getString(MoreStrings.vipPriceUnit)));
            // Title and description come from a local lookup keyed by product id. When there is no
            // entry, tvTitle1 and tvName1 keep their previous text.
            ProductInfoMap.ProductInfo productInfo = ProductInfoMap.getProductInfo(memberItem1.getProduct_id());
            if (productInfo != null) {
                ((MoreActivityBuyBinding) binding).vipLayout.tvTitle1.setText(productInfo.titleRes);
                ((MoreActivityBuyBinding) binding).vipLayout.tvName1.setText(productInfo.descRes);
            }
        }
        if (memberItem2 != null) {
            if (TextUtils.isEmpty(memberItem2.getTag())) {
                ((MoreActivityBuyBinding) binding).vipLayout.layoutTag2.setVisibility(View.GONE);
            } else {
                ((MoreActivityBuyBinding) binding).vipLayout.tvTag2.setText(memberItem2.getTag());
                ((MoreActivityBuyBinding) binding).vipLayout.layoutTag2.setVisibility(View.VISIBLE);
            }
            ((MoreActivityBuyBinding) binding).vipLayout.tvUnitPrice2.setText(buildPriceText(true, memberItem2.getPrice_unit(), getString(MoreStrings.vipPriceUnit)));
            ProductInfoMap.ProductInfo productInfo = ProductInfoMap.getProductInfo(memberItem2.getProduct_id());
            if (productInfo != null) {
                ((MoreActivityBuyBinding) binding).vipLayout.tvTitle2.setText(productInfo.titleRes);
                ((MoreActivityBuyBinding) binding).vipLayout.tvName2.setText(productInfo.descRes);
            }
        }
        if (memberItem3 != null) {
            if (TextUtils.isEmpty(memberItem3.getTag())) {
                ((MoreActivityBuyBinding) binding).vipLayout.layoutTag3.setVisibility(View.GONE);
            } else {
                ((MoreActivityBuyBinding) binding).vipLayout.tvTag3.setText(memberItem3.getTag());
                ((MoreActivityBuyBinding) binding).vipLayout.layoutTag3.setVisibility(View.VISIBLE);
            }
            ((MoreActivityBuyBinding) binding).vipLayout.tvUnitPrice3.setText(buildPriceText(true, memberItem3.getPrice_unit(), getString(MoreStrings.vipPriceUnit)));
            ProductInfoMap.ProductInfo productInfo = ProductInfoMap.getProductInfo(memberItem3.getProduct_id());
            if (productInfo != null) {
                ((MoreActivityBuyBinding) binding).vipLayout.tvTitle3.setText(productInfo.titleRes);
                ((MoreActivityBuyBinding) binding).vipLayout.tvName3.setText(productInfo.descRes);
            }
        }
        if (memberItem4 != null) {
            if (TextUtils.isEmpty(memberItem4.getTag())) {
                ((MoreActivityBuyBinding) binding).vipLayout.layoutTag4.setVisibility(View.GONE);
            } else {
                ((MoreActivityBuyBinding) binding).vipLayout.tvTag4.setText(memberItem4.getTag());
                ((MoreActivityBuyBinding) binding).vipLayout.layoutTag4.setVisibility(View.VISIBLE);
            }
            ((MoreActivityBuyBinding) binding).vipLayout.tvUnitPrice4.setText(buildPriceText(true, memberItem4.getPrice_unit(), getString(MoreStrings.vipPriceUnit)));
            ProductInfoMap.ProductInfo productInfo = ProductInfoMap.getProductInfo(memberItem4.getProduct_id());
            if (productInfo != null) {
                ((MoreActivityBuyBinding) binding).vipLayout.tvTitle4.setText(productInfo.titleRes);
                ((MoreActivityBuyBinding) binding).vipLayout.tvName4.setText(productInfo.descRes);
            }
        }
        ((MoreActivityBuyBinding) binding).vipLayout.layoutItem1.setSelected(true);
        ((MoreActivityBuyBinding) binding).vipLayout.layoutItem2.setSelected(false);
        ((MoreActivityBuyBinding) binding).vipLayout.layoutItem3.setSelected(false);
        ((MoreActivityBuyBinding) binding).vipLayout.layoutItem4.setSelected(false);
        ((MoreActivityBuyBinding) binding).vipLayout.tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Buys the count item at the index of the selected slot. In the single-bundle mode, that
     * bundle's item goes to payChinaOnce. Otherwise both the Google Pay and PayPal bundles must
     * contain the index, and their items at that index are paired as one purchase. A missing
     * bundle or short list makes the call do nothing, with no message to the user.
     */
    private void buyCountProduct(int index, String productName) {
        if (isChinaLocale()) {
            ProductBean productBundle = ProductStore.getInstance().getPelnemexCnProduct();
            if (hasCountItem(productBundle, index)) {
                ProductBean.DataBean productData = productBundle.getCountData().get(index);
                payChinaOnce(fragmentManager, productName, productData.getProduct_id(), productData.getPrice());
            }
        } else {
            ProductBean googlePayProductBundle = ProductStore.getInstance().getGooglePayProduct();
            ProductBean payPalProductBundle = ProductStore.getInstance().getPayPalProduct();
            // Both lists are indexed by the same slot number, so their order must match for the
            // Google Pay and PayPal ids to refer to the same product.
            if (hasCountItem(googlePayProductBundle, index) && hasCountItem(payPalProductBundle, index)) {
                ProductBean.DataBean googlePayProductData = googlePayProductBundle.getCountData().get(index);
                ProductBean.DataBean payPalProductData = payPalProductBundle.getCountData().get(index);
                // The price passed on, later parsed into the price field, comes from the PayPal
                // item, not the Google Pay one.
                payOversea(fragmentManager, productName, googlePayProductData.getProduct_id(), payPalProductData.getProduct_id(), payPalProductData.getPrice());
            }
        }
    }

    /**
     * Member version of buyCountProduct. In the single-bundle mode the whole item goes to
     * payMemberProduct, so the dialog can be told whether the item is a subscription. The overseas
     * path pairs the Google Pay and PayPal items by index, in the same way as count purchases.
     */
    private void buyMemberProduct(int index, String productName) {
        if (isChinaLocale()) {
            ProductBean productBundle = ProductStore.getInstance().getPelnemexCnProduct();
            if (hasMemberItem(productBundle, index)) {
                ProductBean.DataBean productData = productBundle.getMemberData().get(index);
                payMemberProduct(fragmentManager, productName, productData);
            }
        } else {
            ProductBean googlePayProductBundle = ProductStore.getInstance().getGooglePayProduct();
            ProductBean payPalProductBundle = ProductStore.getInstance().getPayPalProduct();
            // The overseas path needs both member lists to reach the index; otherwise nothing
            // happens.
            if (hasMemberItem(googlePayProductBundle, index) && hasMemberItem(payPalProductBundle, index)) {
                ProductBean.DataBean googlePayProductData = googlePayProductBundle.getMemberData().get(index);
                ProductBean.DataBean payPalProductData = payPalProductBundle.getMemberData().get(index);
                payOversea(fragmentManager, productName, googlePayProductData.getProduct_id(), payPalProductData.getProduct_id(), payPalProductData.getPrice());
            }
        }
    }

    /**
     * Registers four handlers, one per payment channel, judging by the log labels: AliPay,
     * WeChatPay, GooglePay, PayPal. Each handler maps onStart to onPayStart, onError to onPayFail,
     * onFinish to onPayStartFail, onCancel to onPayCancel and onSuccess to onPaySuccess. The
     * pay-way string it passes decides which product id field onPayStart reports.
     */
    public void registerPayCallbacks(Context context) {

        // The "alipay" handler. On success it tracks productId, so it relies on payChina having
        // set the purchase fields.
        PayCallbackManager.getInstance().setSuccessCallback(new PayCallbackManager.PayCallback() {
            @Override
            public void onError(String paylink) {
                Logger.log("BuyNativeActivity", "AliPay onFail " + paylink);
                onPayFail("alipay");
            }

            @Override
            public void onFinish() {
                Logger.log("BuyNativeActivity", "AliPay onStartFail");
                onPayStartFail("alipay");
            }

            @Override
            public void onSuccess(String transactionId) {
                Logger.log("BuyNativeActivity", "AliPay onSuccess " + transactionId);
                onPaySuccess("alipay", transactionId);

                // productId, currency and price are the fields written by the most recent payChina
                // call. A second purchase started before this result arrives would overwrite them.
                ConversionTracker.trackPurchase(BuyNativeActivity.this, productId, currency, (float) price);
                TrackerRecorder.getInstance().recordPurchase(BuyNativeActivity.this, transactionId, productId, productName);
                // After a purchase, VIP info is requested again, so the balance and deadline can
                // change. vipChangeObserver redraws the account text when VipInfoManager notifies
                // it.
                reportUserInfo();
            }

            @Override
            public void onCancel() {
                Logger.log("BuyNativeActivity", "AliPay onCancel");
                onPayCancel("alipay");
            }

            @Override
            public void onStart() {
                Logger.log("BuyNativeActivity", "AliPay onStart");
                onPayStart("alipay");
            }
        });
        // The "wechat" handler, with the same steps as the alipay handler and the same reliance on
        // productId from payChina.
        PayCallbackManager.getInstance().setCancelCallback(new PayCallbackManager.PayCallback() {
            @Override
            public void onError(String paylink) {
                Logger.log("BuyNativeActivity", "WeChatPay onFail " + paylink);
                onPayFail("wechat");
            }

            @Override
            public void onFinish() {
                Logger.log("BuyNativeActivity", "WeChatPay onStartFail");
                onPayStartFail("wechat");
            }

            @Override
            public void onSuccess(String transactionId) {
                Logger.log("BuyNativeActivity", "WeChatPay onSuccess " + transactionId);
                onPaySuccess("wechat", transactionId);

                ConversionTracker.trackPurchase(BuyNativeActivity.this, productId, currency, (float) price);
                TrackerRecorder.getInstance().recordPurchase(BuyNativeActivity.this, transactionId, productId, productName);
                reportUserInfo();

            }

            @Override
            public void onCancel() {
                Logger.log("BuyNativeActivity", "WeChatPay onCancel");
                onPayCancel("wechat");
            }

            @Override
            public void onStart() {
                Logger.log("BuyNativeActivity", "WeChatPay onStart");
                onPayStart("wechat");
            }
        });
        // The "googlepay" handler. It tracks googlePayProductId, which payOversea sets, and logs
        // checkout on start instead of when the dialog opens.
        PayCallbackManager.getInstance().setErrorCallback(new PayCallbackManager.PayCallback() {
            @Override
            public void onError(String paylink) {
                Logger.log("BuyNativeActivity", "GooglePay onFail " + paylink);
                onPayFail("googlepay");
            }

            @Override
            public void onFinish() {
                Logger.log("BuyNativeActivity", "GooglePay onStartFail");
                onPayStartFail("googlepay");
            }

            @Override
            public void onSuccess(String googlePayPurchase) {
                Logger.log("BuyNativeActivity", "GooglePay onSuccess " + googlePayPurchase);
                try {
                    new JSONObject(googlePayPurchase);
                } catch (Exception e) {
                }
                // Tracking comes before onPaySuccess here. The purchase string is passed as the
                // transaction id for both onPaySuccess and the recorder.
                ConversionTracker.trackPurchase(BuyNativeActivity.this, googlePayProductId, currency, (float) price);
                onPaySuccess("googlepay", googlePayPurchase);
                TrackerRecorder.getInstance().recordPurchase(BuyNativeActivity.this, googlePayPurchase, googlePayProductId, productName);
                reportUserInfo();
            }

            @Override
            public void onCancel() {
                Logger.log("BuyNativeActivity", "GooglePay onCancel");
                onPayCancel("googlepay");
            }

            @Override
            public void onStart() {
                Logger.log("BuyNativeActivity", "GooglePay onStart");
                onPayStart("googlepay");

                // For overseas channels, checkout is tracked when a payment actually starts.
                // payChina instead tracks checkout as soon as its dialog is shown.
                ConversionTracker.trackCheckout(BuyNativeActivity.this, googlePayProductId, currency, (float) price);
            }
        });
        // The "paypal" handler. It mirrors the googlepay handler but reports payPalProductId.
        PayCallbackManager.getInstance().setFinishCallback(new PayCallbackManager.PayCallback() {
            @Override
            public void onError(String paylink) {
                Logger.log("BuyNativeActivity", "PayPal onFail " + paylink);
                onPayFail("paypal");
            }

            @Override
            public void onFinish() {
                Logger.log("BuyNativeActivity", "PayPal onStartFail");
                onPayStartFail("paypal");
            }

            @Override
            public void onSuccess(String payPalPurchase) {
                Logger.log("BuyNativeActivity", "PayPal onSuccess " + payPalPurchase);
                try {
                    new JSONObject(payPalPurchase);
                } catch (Exception e) {
                }

                // payPalProductId and price were both set by payOversea. The price came from the
                // PayPal item, so the tracked amount and the tracked id refer to the same product.
                ConversionTracker.trackPurchase(BuyNativeActivity.this, payPalProductId, currency, (float) price);
                onPaySuccess("paypal", payPalPurchase);
                TrackerRecorder.getInstance().recordPurchase(BuyNativeActivity.this, payPalPurchase, payPalProductId, productName);
                reportUserInfo();
            }

            @Override
            public void onCancel() {
                Logger.log("BuyNativeActivity", "PayPal onCancel");
                onPayCancel("paypal");
            }

            @Override
            public void onStart() {
                Logger.log("BuyNativeActivity", "PayPal onStart");
                onPayStart("paypal");

                // Checkout for PayPal is tracked at payment start, as for Google Pay, using the
                // fields that payOversea stored.
                ConversionTracker.trackCheckout(BuyNativeActivity.this, payPalProductId, currency, (float) price);
            }
        });
    }

    /**
     * Wires the back button, the two tabs, the eight slot views, the two buy buttons and the two
     * agreement links. The selected state of the slot views is the only record of which item is
     * chosen; onBuyCountClick and onBuyMemberClick read it back. Ends by hooking panel switching
     * to viewModel.isVip and choosing the first panel.
     */
    private void bindClickListeners() {
        ((MoreActivityBuyBinding) binding).ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((MoreActivityBuyBinding) binding).tvCountTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count tab sets isVip to true. The property callback below treats true as
                // "show the count panel".
                viewModel.isVip.set(true);
            }
        });
        ((MoreActivityBuyBinding) binding).tvVipTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The member tab sets isVip to false, which the callback turns into showing the
                // member panel.
                viewModel.isVip.set(false);
            }
        });
        ((MoreActivityBuyBinding) binding).countLayout.layoutItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MoreActivityBuyBinding) binding).countLayout.layoutItem1.setSelected(true);
                ((MoreActivityBuyBinding) binding).countLayout.layoutItem2.setSelected(false);
                ((MoreActivityBuyBinding) binding).countLayout.layoutItem3.setSelected(false);
                ((MoreActivityBuyBinding) binding).countLayout.layoutItem4.setSelected(false);
                // After moving the selection, the buy button text is rebuilt from slot 1's price.
                updateCountPrice(0);
            }
        });
        ((MoreActivityBuyBinding) binding).countLayout.layoutItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MoreActivityBuyBinding) binding).countLayout.layoutItem1.setSelected(false);
                ((MoreActivityBuyBinding) binding).countLayout.layoutItem2.setSelected(true);
                ((MoreActivityBuyBinding) binding).countLayout.layoutItem3.setSelected(false);
                ((MoreActivityBuyBinding) binding).countLayout.layoutItem4.setSelected(false);
                updateCountPrice(1);
            }
        });
        ((MoreActivityBuyBinding) binding).countLayout.layoutItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MoreActivityBuyBinding) binding).countLayout.layoutItem1.setSelected(false);
                ((MoreActivityBuyBinding) binding).countLayout.layoutItem2.setSelected(false);
                ((MoreActivityBuyBinding) binding).countLayout.layoutItem3.setSelected(true);
                ((MoreActivityBuyBinding) binding).countLayout.layoutItem4.setSelected(false);
                updateCountPrice(2);
            }
        });
        ((MoreActivityBuyBinding) binding).countLayout.layoutItem4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MoreActivityBuyBinding) binding).countLayout.layoutItem1.setSelected(false);
                ((MoreActivityBuyBinding) binding).countLayout.layoutItem2.setSelected(false);
                ((MoreActivityBuyBinding) binding).countLayout.layoutItem3.setSelected(false);
                ((MoreActivityBuyBinding) binding).countLayout.layoutItem4.setSelected(true);
                updateCountPrice(3);
            }
        });
        ((MoreActivityBuyBinding) binding).countLayout.tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login and slot checks happen inside onBuyCountClick, not here.
                onBuyCountClick();
            }
        });
        ((MoreActivityBuyBinding) binding).vipLayout.layoutItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MoreActivityBuyBinding) binding).vipLayout.layoutItem1.setSelected(true);
                ((MoreActivityBuyBinding) binding).vipLayout.layoutItem2.setSelected(false);
                ((MoreActivityBuyBinding) binding).vipLayout.layoutItem3.setSelected(false);
                ((MoreActivityBuyBinding) binding).vipLayout.layoutItem4.setSelected(false);
                // Rebuilds the member buy button for slot 1 and, through updateMemberPrice,
                // toggles the subscription tip for that slot.
                updateMemberPrice(0);
            }
        });
        ((MoreActivityBuyBinding) binding).vipLayout.layoutItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MoreActivityBuyBinding) binding).vipLayout.layoutItem1.setSelected(false);
                ((MoreActivityBuyBinding) binding).vipLayout.layoutItem2.setSelected(true);
                ((MoreActivityBuyBinding) binding).vipLayout.layoutItem3.setSelected(false);
                ((MoreActivityBuyBinding) binding).vipLayout.layoutItem4.setSelected(false);
                updateMemberPrice(1);
            }
        });
        ((MoreActivityBuyBinding) binding).vipLayout.layoutItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MoreActivityBuyBinding) binding).vipLayout.layoutItem1.setSelected(false);
                ((MoreActivityBuyBinding) binding).vipLayout.layoutItem2.setSelected(false);
                ((MoreActivityBuyBinding) binding).vipLayout.layoutItem3.setSelected(true);
                ((MoreActivityBuyBinding) binding).vipLayout.layoutItem4.setSelected(false);
                updateMemberPrice(2);
            }
        });
        ((MoreActivityBuyBinding) binding).vipLayout.layoutItem4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MoreActivityBuyBinding) binding).vipLayout.layoutItem1.setSelected(false);
                ((MoreActivityBuyBinding) binding).vipLayout.layoutItem2.setSelected(false);
                ((MoreActivityBuyBinding) binding).vipLayout.layoutItem3.setSelected(false);
                ((MoreActivityBuyBinding) binding).vipLayout.layoutItem4.setSelected(true);
                updateMemberPrice(3);
            }
        });
        ((MoreActivityBuyBinding) binding).vipLayout.tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Member purchases start only from this button. Tapping a slot only changes the
                // selection and the shown price.
                onBuyMemberClick();
            }
        });

        ((MoreActivityBuyBinding) binding).countLayout.tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both panels' agreement links open the same page via openAgreement.
                openAgreement();
            }
        });
        ((MoreActivityBuyBinding) binding).vipLayout.tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAgreement();
            }
        });

        // Switches panels whenever isVip changes. ObservableField.set notifies only when the
        // stored value reference changes, so setting the value it already holds does not call
        // this. The initial set at the end of the method styles the tabs only if it changes the
        // value.
        viewModel.isVip.addOnPropertyChangedCallback(new androidx.databinding.Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(androidx.databinding.Observable observable, int i) {
                // true means the count panel: tvCountTab is selected and enlarged to 20 while
                // tvVipTab shrinks to 18, and the visibility lines show only the count content.
                boolean isVip = viewModel.isVip.get().booleanValue();
                boolean isCount = !isVip;
                ((MoreActivityBuyBinding) binding).tvCountTab.setSelected(isVip);
                ((MoreActivityBuyBinding) binding).tvCountTab.setTextSize(isVip ? 20f : 18f);
                ((MoreActivityBuyBinding) binding).tvVipTab.setSelected(isCount);
                ((MoreActivityBuyBinding) binding).tvVipTab.setTextSize(isCount ? 20f : 18f);
                ((MoreActivityBuyBinding) binding).countLayout.layoutContent.setVisibility(isVip ? View.VISIBLE : View.GONE);
                ((MoreActivityBuyBinding) binding).vipLayout.layoutContent.setVisibility(!isCount ? View.GONE : View.VISIBLE);
            }
        });

        // Set after the callback is registered, so a change made here switches the panels. Only
        // the value 2 picks the member panel.
        if (showTabIndex == 2) {
            viewModel.isVip.set(false);
        } else {
            viewModel.isVip.set(true);
        }
    }

    /**
     * Rebuilds the count buy button as the prefix string, a space, the currency symbol from
     * isChinaLocale(), and the slot's price, with the price enlarged. Example: price "9.9" gives
     * prefix + " $9.9", with a 60 px span over "9.9". An index outside 0 to 3 or an empty slot
     * shows "0".
     */
    private void updateCountPrice(int index) {
        // Default shown when the slot is null or the index has no case.
        String countItemPrice = "0";
        String originPriceStr = getString(MoreStrings.buyButtonPrefix) +
                (isChinaLocale() ? " \uffe5" : " $");
        switch (index) {
            case 0:
                if (countItem1 != null) {
                    countItemPrice = countItem1.getPrice();
                }
                break;
            case 1:
                if (countItem2 != null) {
                    countItemPrice = countItem2.getPrice();
                }
                break;
            case 2:
                if (countItem3 != null) {
                    countItemPrice = countItem3.getPrice();
                }
                break;
            case 3:
                if (countItem4 != null) {
                    countItemPrice = countItem4.getPrice();
                }
                break;
            default:
                break;
        }
        // The span is placed at the first occurrence of the price text. With a prefix containing
        // no digits, that is the appended price.
        originPriceStr = originPriceStr + countItemPrice;
        int startIndex = originPriceStr.indexOf(countItemPrice);
        int endIndex = startIndex + countItemPrice.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(originPriceStr);
        // AbsoluteSizeSpan with one argument measures in pixels, not dp, so the rendered size
        // varies with screen density.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(60);
        builder.setSpan(sizeSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ((MoreActivityBuyBinding) binding).countLayout.tvBuy.setText(builder);
    }

    /**
     * Rebuilds the member buy button the same way as updateCountPrice and also decides whether the
     * subscription tip is shown for the selected slot.
     */
    private void updateMemberPrice(int index) {
        String memberItemPrice = "0";
        String originPriceStr = getString(MoreStrings.buyButtonPrefix) +
                (isChinaLocale() ? " \uffe5" : " $");

        switch (index) {
            case 0:
                if (memberItem1 != null) {
                    memberItemPrice = memberItem1.getPrice();
                }
                // Called even when the slot is null, so ProductBean.isSubscription receives null
                // in that case.
                showSubscriptionTip(memberItem1);
                break;
            case 1:
                if (memberItem2 != null) {
                    memberItemPrice = memberItem2.getPrice();
                }
                showSubscriptionTip(memberItem2);
                break;
            case 2:
                if (memberItem3 != null) {
                    memberItemPrice = memberItem3.getPrice();
                }
                showSubscriptionTip(memberItem3);
                break;
            case 3:
                if (memberItem4 != null) {
                    memberItemPrice = memberItem4.getPrice();
                }
                showSubscriptionTip(memberItem4);
                break;
            default:
                break;
        }
        originPriceStr = originPriceStr + memberItemPrice;
        int startIndex = originPriceStr.indexOf(memberItemPrice);
        int endIndex = startIndex + memberItemPrice.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(originPriceStr);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(60);
        builder.setSpan(sizeSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ((MoreActivityBuyBinding) binding).vipLayout.tvBuy.setText(builder);
    }

    /**
     * The tip appears only when isChinaLocale() is true and the product is a subscription.
     * Overseas, it is hidden for every product.
     */
    private void showSubscriptionTip(ProductBean.DataBean productData) {
        if (isChinaLocale() && ProductBean.isSubscription(productData)) {
            ((MoreActivityBuyBinding) binding).vipLayout.layoutSubscriptionTip.setVisibility(View.VISIBLE);
        } else {
            ((MoreActivityBuyBinding) binding).vipLayout.layoutSubscriptionTip.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the member agreement page with a localized title. The page is chosen by
     * RegionUtils.isChinaRegion(), a different check from the isChinaLocale() that picks bundles
     * and prices.
     */
    private void openAgreement() {
        String title = getString(MoreStrings.vipAgreementTitle);

        if (RegionUtils.isChinaRegion()) {
            PolicyLinks.openPolicyPage(this, title,
                    "https://www.vendor-cn.example/vip-agreement");
        } else {
            PolicyLinks.openPolicyPage(this, title,
                    "https://www.vendor.example/vip-agreement?nocache=1");
        }
    }

    /**
     * Observable observers run on whichever thread calls notifyObservers. The redraw is posted to
     * the main handler so that view updates happen on the main thread.
     */
    private Observer productChangeObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            MainHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    refreshView();
                }
            });
        }
    };

    /**
     * Writes the balance line in the count panel and the VIP line in the member panel. In each
     * line, the variable part is colored by locating it in the full string with indexOf.
     */
    private void updateAccountInfo() {
        if (UserInfoManager.getInstance().isLogin()) {
            long balance = VipInfoManager.getInstance().getBalance();
            // A negative balance is shown as "0". Example: -5 gives "0", and 120 gives "120".
            String balanceStr = String.valueOf(balance >= 0 ? balance : 0);
            String accountCoins = getString(MoreStrings.accountBalanceLabel) + balanceStr;
            // indexOf finds the first match. A label that itself contains the balance digits would
            // move the color span onto the label.
            int startIndex = accountCoins.indexOf(balanceStr);
            int endIndex = startIndex + balanceStr.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(accountCoins);
            ForegroundColorSpan varSpan = new ForegroundColorSpan(Color.parseColor("#00CC8F"));
            builder.setSpan(varSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((MoreActivityBuyBinding) binding).countLayout.tvAccountInfo.setText(builder);
        } else {
            ((MoreActivityBuyBinding) binding).countLayout.tvAccountInfo.setText(getString(MoreStrings.notLoggedInHint));
        }

        // Without a valid VIP, the member panel shows a fixed hint instead of a deadline.
        if (VipInfoManager.getInstance().hasValidVip()) {
            String vipDeadline = VipInfoManager.getInstance().getVipDeadlineText();
            String accountVip = getString(MoreStrings.vipExpireLabel) + vipDeadline;
            int startIndex = accountVip.indexOf(vipDeadline);
            int endIndex = startIndex + vipDeadline.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(accountVip);
            ForegroundColorSpan varSpan = new ForegroundColorSpan(Color.parseColor("#FF6787"));
            builder.setSpan(varSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((MoreActivityBuyBinding) binding).vipLayout.tvVipInfo.setText(builder);
        } else {
            ((MoreActivityBuyBinding) binding).vipLayout.tvVipInfo.setText(MoreStrings.notVipHint);
        }
    }

    /**
     * Turns the text between the first two '#' marks of the renewal resource into a link. Example:
     * "Read #Terms# now" splits into "Read ", "Terms", " now". The shown text becomes "Read Terms
     * now", with the span covering indexes 5 to 10. Being static, it takes its activity and view
     * as arguments.
     */
    public static void setRenewalLink(final Activity activity, final TextView text) {
        Resources resource = activity.getResources();
        String pText = resource.getString(MoreStrings.renewalNotice);
        final String[] parts = pText.split("#");
        // String.split drops trailing empty strings. A text with no '#', or with only a trailing
        // '#', yields fewer than two parts, and the view is left unchanged.
        if (parts.length < 2) {
            return;
        }
        // Every '#' is removed. The span indexes only account for the first two markers, so the
        // resource is expected to hold exactly one marked phrase.
        pText = pText.replace("#", "");

        int startIndex = parts[0].length();
        int endIndex = startIndex + parts[1].length();

        SpannableStringBuilder builder = new SpannableStringBuilder(pText);
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // The link title is the marked phrase with the 《 and 》 marks removed.
                String adTitle = parts[1].replace("《", "").replace("》", "");

                if (RegionUtils.isChinaRegion()) {
                    PolicyLinks.openPolicyPage(activity, adTitle,
                            "https://www.vendor-cn.example/faq/automatic-renewal-instructions-android.html");
                } else {
                    PolicyLinks.openPolicyPage(activity, adTitle,
                            "https://www.vendor-cn.example/faq/automatic-renewal-instructions-android.html");
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overriding without calling super skips ClickableSpan's default underline and
                // link color, so the link is drawn only in the given color resource.
                ds.setColor(activity.getResources().getColor(MoreColors.renewalLink));
                text.postInvalidate();
            }
        };
        // EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is inserted at its edges.
        builder.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(builder);
        // ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Full redraw: account text, then both panels, then buy prices for slot 1, which matches the
     * selection that the panel updates just reset, then the renewal link.
     */
    private void refreshView() {
        updateAccountInfo();

        if (isChinaLocale()) {
            ProductBean productBundle = ProductStore.getInstance().getPelnemexCnProduct();
            updateCountView(productBundle);
            updateMemberView(productBundle);
        } else {
            ProductStore.getInstance().getPayPalProduct();
            // Overseas, both panels are drawn from the Google Pay bundle. The PayPal bundle is
            // consulted only when buying.
            ProductBean memberBundle = ProductStore.getInstance().getGooglePayProduct();
            updateCountView(memberBundle);
            updateMemberView(memberBundle);
        }
        // Keeps the buy button prices in step with slot 1 being the selection after a redraw.
        updateCountPrice(0);
        updateMemberPrice(0);
        setRenewalLink(this, ((MoreActivityBuyBinding) binding).vipLayout.tvRenewal);
    }

    /**
     * True only for a non-null bundle whose count list is longer than index. Example: index 3
     * needs at least four items.
     */
    private boolean hasCountItem(ProductBean productBundle, int index) {
        return productBundle != null && productBundle.getCountData().size() > index;
    }

    /**
     * Same check as hasCountItem, applied to the member list.
     */
    private boolean hasMemberItem(ProductBean productBundle, int index) {
        return productBundle != null && productBundle.getMemberData().size() > index;
    }

    @Override
    protected void onStart() {
        // Runs on every return to the screen. VIP info is requested again, and any product bundle
        // still absent is loaded.
        super.onStart();
        reportUserInfo();
        // Loads only bundles the store lacks. The redraw comes through productChangeObserver when
        // the store notifies it.
        loadProductsIfMissing();
    }

    @Override
    protected void onDestroy() {
        // Both stores are singletons, so their observers are removed here to stop calls into a
        // destroyed activity. The PayPal service started in initViewObservable() is stopped here as well.
        PayPalHelper.getInstance().stopPayPalService(this);
        // Removed before super.onDestroy, so no posted redraw is queued for this activity after
        // this point.
        ProductStore.getInstance().deleteObserver(productChangeObserver);
        VipInfoManager.getInstance().deleteObserver(vipChangeObserver);
        super.onDestroy();
    }

    /**
     * Reacts to VIP changes by redrawing only the account and VIP text, posted to the main thread
     * as in productChangeObserver.
     */
    private Observer vipChangeObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            MainHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    updateAccountInfo();
                }
            });
        }
    };

    /**
     * Currency of the current purchase. payChina sets it to "CNY" and payOversea to "USD", and the
     * pay callbacks read it. It starts as "CNY" before any purchase.
     */
    private String currency = "CNY";

    /**
     * The single switch between the one-bundle payment path and the Google Pay plus PayPal path.
     * It also picks the currency symbol, and its value is the result of
     * PremiumChecker.isPremium().
     */
    private boolean isChinaLocale() {
        return PremiumChecker.isPremium();
    }

    /**
     * A subscription item opens the dialog with setShowCloseButton(true); other items pass false.
     */
    public void payMemberProduct(FragmentManager fragmentManager, String productName, final ProductBean.DataBean productData) {
        boolean isOneMonthData = ProductBean.isSubscription(productData);
        payChina(fragmentManager, productName, productData.getProduct_id(), productData.getPrice(), isOneMonthData);
    }

    /**
     * Count packs are one-time purchases, so they always go to payChina with the subscription flag
     * off.
     */
    public void payChinaOnce(FragmentManager fragmentManager, String productName, String productId, String price) {
        payChina(fragmentManager, productName, productId, price, false);
    }

    /**
     * Stores the purchase fields, clears both overseas ids, then shows the bottom pay dialog with
     * the product encoded as JSON. Example: id "p1" gives
     * {"product":[{"product_id":"p1","quantity":1}]}. Checkout is tracked once the dialog is
     * shown. The alipay and wechat callbacks later read the fields set here.
     */
    public void payChina(FragmentManager fragmentManager, String productName, String productId, String price, boolean isSubscription) {
        this.productName = productName;
        this.productId = productId;
        googlePayProductId = null;
        payPalProductId = null;
        // Double.valueOf throws NumberFormatException for a non-numeric price and
        // NullPointerException for null, before any dialog is shown.
        this.price = Double.valueOf(price);
        currency = "CNY";

        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();

        // The fields above are already overwritten when this return is taken, so they describe a
        // purchase whose dialog never opened.
        if (userInfo == null) {
            Logger.log("BuyNativeActivity", "chinaPay user info is null!");
            return;
        }

        final String PRODUCT_INFO = "{\"product\":[{\"product_id\":\"%s\",\"quantity\":1}]}";
        PayBottomDialog.Builder builder = new PayBottomDialog.Builder();
        builder.setTitle(userInfo.getIdentity_token());
        builder.setSubtitle(String.format(PRODUCT_INFO, productId));
        builder.setShowCloseButton(isSubscription);
        builder.setOrderId(null);
        builder.setProductId("YOUR_WECHAT_APP_ID");
        // The note shows the raw price string as given, not the parsed value.
        builder.setNotes("\uFFE5" + price);
        PayBottomDialog pop = builder.build();
        pop.show(fragmentManager);


        // Tracking uses the parsed price and is skipped when user info is null, because of the
        // earlier return.
        ConversionTracker.trackCheckout(this, productId, currency, (float) this.price);
    }

    /**
     * Overseas counterpart of payChina. It clears productId, so onPayStart reports the channel's
     * own id. It keeps both channel ids, parses the PayPal price with Double.parseDouble, which
     * throws on bad input, and fixes the currency at "USD" before showing the variant dialog.
     */
    public void payOversea(FragmentManager fragmentManager, String productName, String googlePayproductId, String payPalProductId, String price) {
        this.productName = productName;
        productId = null;
        googlePayProductId = googlePayproductId;
        this.payPalProductId = payPalProductId;
        this.price = Double.parseDouble(price);
        currency = "USD";

        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        // As in payChina, an absent user ends the call after the purchase fields have been set.
        if (userInfo == null) {
            Logger.log("BuyNativeActivity", "overseaPay user info is null!");
            return;
        }

        PayBottomDialogVariant.Builder builder = new PayBottomDialogVariant.Builder();
        builder.setOrderId(userInfo.getIdentity_token());
        builder.setCurrency(googlePayproductId);
        builder.setProductId("$" + price);
        builder.setTitle(payPalProductId);
        builder.setLocale(productName);
        builder.setReferrer(price);
        builder.setCallbackUrl("USD");
        final PayBottomDialogVariant pop = builder.build();
        // The googlepay and paypal callbacks later read the ids and price stored above.
        pop.show(fragmentManager);
    }


    /**
     * Shows the shared loading overlay attached to this activity, then logs a pay-start event. The
     * product id is chosen by channel: "googlepay" uses googlePayProductId, "paypal" uses
     * payPalProductId, and "alipay", "wechat" or any other string uses productId.
     */
    private void onPayStart(String payWay) {
        LoadingOverlay loadingOverlay = LoadingOverlay.getInstance();
        loadingOverlay.attach(this);
        loadingOverlay.show();
        UserInfoManager.getInstance().getUserInfo();

        String pointProductId;
        switch (payWay) {
            case "googlepay":
                pointProductId = googlePayProductId;
                break;
            case "paypal":
                pointProductId = payPalProductId;
                break;
            default:
                pointProductId = productId;
                break;
        }
        // price and currency are the values stored by the last payChina or payOversea call.
        AnalyticsTracker.getInstance().logPayStart("", pointProductId, productName, payWay, price, currency);
    }

    /**
     * Hides the overlay and opens the result page with payResult false. The payWay argument is not
     * used in the body.
     */
    private void onPayFail(String payWay) {
        LoadingOverlay.getInstance().hide();
        Bundle bundle = new Bundle();
        bundle.putBoolean("payResult", false);
        RouterInstance.go(this, "/more/buyResult", bundle);
    }

    /**
     * A cancel stays on this screen with a toast instead of opening the result page.
     */
    private void onPayCancel(String payWay) {
        LoadingOverlay.getInstance().hide();
        MessageToaster.show(getApplicationContext(), MoreStrings.payCancelledHint);
    }


    /**
     * Only hides the overlay that onPayStart may have shown, with no message or navigation.
     */
    private void onPayStartFail(String payWay) {
        LoadingOverlay.getInstance().hide();
    }

    /**
     * Hides the overlay, logs success with the raw payment info and the stored price and currency,
     * and opens the result page with payResult true.
     */
    private void onPaySuccess(String payWay, String payInfo) {
        LoadingOverlay.getInstance().hide();

        UserInfoManager.getInstance().getUserInfo();

        AnalyticsTracker.getInstance().logPaySuccess(payInfo, price, currency);
        Bundle bundle = new Bundle();
        bundle.putBoolean("payResult", true);
        RouterInstance.go(this, "/more/buyResult", bundle);

    }

    /**
     * Not logged in opens the login screen instead of buying. Otherwise the slot is chosen from
     * the selected states, checked from slot 4 down. Slot 1 is used when none of slots 2 to 4 is
     * selected, so a purchase is attempted even with no selection.
     */
    private void onBuyCountClick() {
        if (!UserInfoManager.getInstance().isLogin()) {
            startActivity(AccountLoginActivity.class);
            return;
        }

        // The product name is read from the slot's tvName text, so the name sent to the trackers
        // is whatever that view currently shows.
        if (((MoreActivityBuyBinding) binding).countLayout.layoutItem4.isSelected()) {
            buyCountProduct(3, ((MoreActivityBuyBinding) binding).countLayout.tvName4.getText().toString());
        } else if (((MoreActivityBuyBinding) binding).countLayout.layoutItem3.isSelected()) {
            buyCountProduct(2, ((MoreActivityBuyBinding) binding).countLayout.tvName3.getText().toString());
        } else if (((MoreActivityBuyBinding) binding).countLayout.layoutItem2.isSelected()) {
            buyCountProduct(1, ((MoreActivityBuyBinding) binding).countLayout.tvName2.getText().toString());
        } else {
            buyCountProduct(0, ((MoreActivityBuyBinding) binding).countLayout.tvName1.getText().toString());
        }
    }

    /**
     * Same login gate as count purchases. Slots are checked from 1 up, and with no slot selected
     * nothing is bought.
     */
    private void onBuyMemberClick() {
        if (!UserInfoManager.getInstance().isLogin()) {
            startActivity(AccountLoginActivity.class);
            return;
        }


        if (((MoreActivityBuyBinding) binding).vipLayout.layoutItem1.isSelected()) {
            buyMemberProduct(0, ((MoreActivityBuyBinding) binding).vipLayout.tvName1.getText().toString());
        } else if (((MoreActivityBuyBinding) binding).vipLayout.layoutItem2.isSelected()) {
            buyMemberProduct(1, ((MoreActivityBuyBinding) binding).vipLayout.tvName2.getText().toString());
        } else if (((MoreActivityBuyBinding) binding).vipLayout.layoutItem3.isSelected()) {
            buyMemberProduct(2, ((MoreActivityBuyBinding) binding).vipLayout.tvName3.getText().toString());
        } else if (((MoreActivityBuyBinding) binding).vipLayout.layoutItem4.isSelected()) {
            buyMemberProduct(3, ((MoreActivityBuyBinding) binding).vipLayout.tvName4.getText().toString());
        }
    }

    /**
     * In the single-bundle mode only one bundle is needed. Otherwise both the PayPal and Google
     * Pay bundles are loaded if missing, because overseas purchases pair items from both.
     */
    private void loadProductsIfMissing() {
        if (isChinaLocale()) {
            if (ProductStore.getInstance().getPelnemexCnProduct() == null) {
                ProductLoader.loadPelnemexCnProduct();
            }
        } else {
            if (ProductStore.getInstance().getPayPalProduct() == null) {
                ProductLoader.loadPayPalProduct();
            }
            if (ProductStore.getInstance().getGooglePayProduct() == null) {
                ProductLoader.loadGooglePlayProduct();
            }
        }
    }

    /**
     * Passes the current user info, possibly null, to VipService. It is called from onStart and
     * after each successful payment.
     */
    private void reportUserInfo() {
        VipService.loadVipInfo(UserInfoManager.getInstance().getUserInfo());
    }

    /**
     * Builds "[symbol]price unit" with the symbol and the unit shrunk to 28 px. Example: true,
     * "9.9", "/page" gives "$9.9/page", with spans over "$" and "/page". A null price is appended
     * by StringBuilder as the text "null".
     */
    public SpannableStringBuilder buildPriceText(boolean isShowCurrency, String priceText, String unit) {
        StringBuilder priceBuilder = new StringBuilder();
        if (isShowCurrency) {
            String currencySymbol = isChinaLocale() ? "\uffe5" : "$";
            priceBuilder.append(currencySymbol);
        }
        priceBuilder.append(priceText).append(unit);

        // indexOf gives the first match of the unit. If the price text contained the unit string,
        // the span would land there.
        int startIndex = priceBuilder.indexOf(unit);
        int endIndex = startIndex + unit.length();

        SpannableStringBuilder builder = new SpannableStringBuilder(priceBuilder);
        if (isShowCurrency) {
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(28);
            // The symbol is one character, so the range 0 to 1 covers exactly the symbol.
            builder.setSpan(sizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(28);
        builder.setSpan(sizeSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }



}
