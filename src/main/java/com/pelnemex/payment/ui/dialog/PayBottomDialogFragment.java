/*
 * Bottom-sheet dialog fragment offering two payment rows and a formatted price. The vip flag
 * chooses which flows the rows start and whether product or vipProduct supplies the price and row
 * visibility. Callers set the flag, the data and an optional DismissListener before showing.
 * onCreateView binds the views, wires the clicks and runs updateView once, and onStart sizes the
 * sheet to its content. Each row click checks the network and then runs a pay method that sets
 * paymentStarted once its own checks pass. The listener is cleared when a payment started and the
 * sheet is dismissed either way, so onDismiss notifies the listener only when no flow began.
 */
package com.pelnemex.payment.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import app.config.AccountResIds;
import app.config.OrderResIds;
import app.config.PayMessage;
import app.config.PayResIds;
import app.pay.core.PayViewIds;
import app.pay.google.AliPayLogic;
import app.pay.google.GooglePayLogic;
import app.pay.google.NewGooglePayLogic;
import app.pay.core.logic.UnionPayLogic;
import app.pay.core.logic.WeChatPayLogic;
import app.payment.dialog.PayBottomDialog;
import app.payment.dialog.PayBottomDialogVariant;
import app.pay.core.util.CustomDataBuilder;

import com.belbenor.apibase.http.NetworkUtils;
import com.pelnemex.common.toast.MessageToaster;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class PayBottomDialogFragment extends BottomSheetDialogFragment {
    /**
     * Chooses between VIP and normal rows; it is read in updateView and in each click, so it must
     * be set before the view is created.
     */
    private boolean vip;

    private View contentView;
    private TextView priceText;
    private RelativeLayout firstOption;
    private RelativeLayout secondOption;
    private ImageView firstIcon;
    private ImageView secondIcon;
    private TextView firstLabel;
    private TextView secondLabel;
    private View divider;

    /**
     * Order data for the Alipay and UnionPay flows; its notes become the price text, and its
     * isShowCloseButton flag both hides row two and sets Alipay's subscription flag.
     */
    private PayBottomDialog.Builder product;
    /**
     * Order data for the VIP flows and the price text; its isAutoClose and isCloseable flags hide
     * rows two and one.
     */
    private PayBottomDialogVariant.Builder vipProduct;
    /**
     * Notified from onDismiss; a click handler sets it to null once a payment flow has started.
     */
    private DismissListener dismissListener;
    /**
     * Reset to false at the start of each click and set true by a pay method just before it hands
     * off to a payment flow.
     */
    private boolean paymentStarted;

    // Drops ".00" and shrinks the text before the first digit and after the number
    private SpannableStringBuilder fixPrice(String s) {
        try {
            // Every occurrence of ".00" is removed, not only a trailing one.
            s = s.replace(".00", "");
            int digitStart = -1, digitEnd = -1;
            for (int i = 0; i < s.length(); i++) {
                if (Character.isDigit(s.charAt(i)) && digitStart == -1) {
                    digitStart = i;
                }
                if (!Character.isDigit(s.charAt(i)) && digitStart != -1 && digitEnd == -1) {
                    digitEnd = i;
                }
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(s);
            spannableStringBuilder.setSpan(new RelativeSizeSpan(0.5f), 0, (digitStart == -1 ? 0 : digitStart), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.6f);
            int n = s.length();
            if (digitEnd != -1) n = digitEnd;
            spannableStringBuilder.setSpan(relativeSizeSpan, n, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableStringBuilder;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Run from onStart, after the content is attached to the sheet's container; returns early if
     * no view was inflated.
     */
    private void adjustPeekHeight() {
        View view = contentView;
        if (view == null) {
            return;
        }
        // The parent is the sheet container holding the BottomSheetBehavior;
        // BottomSheetBehavior.from throws if its layout params carry none.
        View layout = (View) view.getParent();
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(layout);
        // Measuring with 0 for both specs means UNSPECIFIED, so the measured height is the
        // content's full natural height and the sheet peeks fully open.
        contentView.measure(0, 0);
        behavior.setPeekHeight(contentView.getMeasuredHeight());
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // Setting the params again applies the changed gravity.
        layout.setLayoutParams(layoutParams);
    }

    // Hides the second option and the divider when true
    private void setSecondOptionVisible(boolean visible) {
        if (visible) {
            this.secondOption.setVisibility(View.GONE);
            this.divider.setVisibility(View.GONE);
        } else {
            this.secondOption.setVisibility(View.VISIBLE);
            this.divider.setVisibility(View.VISIBLE);
        }
    }

    // Hides the first option and the divider when true
    private void setFirstOptionVisible(boolean visible) {
        if (visible) {
            this.firstOption.setVisibility(View.GONE);
            this.divider.setVisibility(View.GONE);
        } else {
            this.firstOption.setVisibility(View.VISIBLE);
            this.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both handlers work the same way. With no network they show a toast, only while still
     * attached, and leave the sheet open. Otherwise they reset the flag, run the row's pay method
     * and close the sheet whether or not payment began.
     */
    private void setClickListeners() {
        this.firstOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    if (getActivity() != null)
                        MessageToaster.show(getContext(), PayMessage.networkUnavailable);
                    return;
                }
                paymentStarted = false;
                if (isVip()) {
                    // In VIP mode row one starts WeChatPayLogic through payVipWithWechat;
                    // otherwise it starts Alipay.
                    payVipWithWechat();
                } else {
                    payWithAlipay();
                }
                // Clearing the listener here stops the onDismiss caused by the dismiss below from
                // calling it after a flow has started.
                if (paymentStarted) dismissListener = null;
                dismiss();
            }
        });
        this.secondOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    if (getActivity() != null)
                        MessageToaster.show(getContext(), PayMessage.networkUnavailable);
                    return;
                }
                paymentStarted = false;
                if (isVip()) {
                    // In VIP mode row two starts a Google Play purchase through payWithWechat;
                    // otherwise it starts UnionPay.
                    payWithWechat();
                } else {
                    payWithUnionPay();
                }
                // If the pay method returned early, for example on a failed availability check,
                // the listener is kept and still fires when the sheet closes.
                if (paymentStarted) dismissListener = null;
                dismiss();
            }
        });
    }

    /**
     * Runs once from onCreateView, so later setter calls do not refresh the rows. In VIP mode both
     * rows are made visible first and the product flags may then hide them; the non-VIP branch
     * never changes row one's or the divider's visibility.
     */
    private void updateView() {
        if (isVip()) {
            this.secondOption.setVisibility(View.VISIBLE);
            this.secondIcon.setImageResource(OrderResIds.orderItemTitle);
            this.secondLabel.setText(PayMessage.vipSecondLabel);
            this.firstOption.setVisibility(View.VISIBLE);
            this.firstIcon.setImageResource(OrderResIds.orderItemPrice);
            this.firstLabel.setText(PayMessage.vipFirstLabel);
            if (this.vipProduct != null) {
                setPriceText(this.vipProduct.getProductId());
                setSecondOptionVisible(this.vipProduct.isAutoClose());
                // Both helpers write the shared divider, so this later call decides it:
                // isAutoClose true with isCloseable false hides row two but then shows the divider
                // again.
                setFirstOptionVisible(this.vipProduct.isCloseable());
            }
        } else {
            if (this.product != null) {
                setPriceText(this.product.getNotes());
            }
            this.firstIcon.setImageResource(OrderResIds.orderItemLayout);
            this.firstLabel.setText(PayMessage.normalFirstLabel);
            if (this.product != null && this.product.isShowCloseButton()) {
                // INVISIBLE keeps row two's space in the layout, unlike the GONE used in VIP mode.
                this.secondOption.setVisibility(View.INVISIBLE);
            } else {
                this.secondOption.setVisibility(View.VISIBLE);
            }
            this.secondIcon.setImageResource(OrderResIds.orderItemIcon);
            this.secondLabel.setText(PayMessage.normalSecondLabel);
        }
    }

    public void payWithAlipay() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Stays true when product is null or shows its close button; it turns false only for a
        // product whose isShowCloseButton is false.
        boolean isSubscription = true;
        AliPayLogic aliPayLogic = new AliPayLogic(getActivity());
        if (this.product != null && !this.product.isShowCloseButton()) {
            isSubscription = false;
        }
        // Set before payAsync so the click handler sees it right after this returns and clears the
        // listener.
        paymentStarted = true;
        aliPayLogic.payAsync(this.product.getTitle(), this.product.getSubtitle(), isSubscription, true);
    }

    public void payWithWechat() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Both Google Play and Google services must be available; a failure shows a toast and
        // leaves paymentStarted false.
        if (!CustomDataBuilder.isGooglePlayAvailable(activity)
                || !CustomDataBuilder.isGoogleServiceAvailable(activity)) {
            MessageToaster.show(activity, PayMessage.googlePlayUnavailable);
            return;
        }

        paymentStarted = true;
        // autoShow selects NewGooglePayLogic, which also takes the subtitle and the cancelable
        // flag; otherwise GooglePayLogic gets only the order id and currency.
        if (this.vipProduct.autoShow) {
            NewGooglePayLogic newGooglePayLogic = new NewGooglePayLogic(activity);
            newGooglePayLogic.startPurchase(this.vipProduct.getOrderId(), this.vipProduct.currency, this.vipProduct.subtitle, this.vipProduct.isCancelable());
        } else {
            GooglePayLogic googlePayLogic = new GooglePayLogic(activity);
            googlePayLogic.pay(this.vipProduct.getOrderId(), this.vipProduct.currency);
        }
    }

    public boolean isVip() {
        return this.vip;
    }

    public void payVipWithWechat() {
        Activity activity = getActivity();
        // A detached or finishing host returns before paymentStarted is set, so the listener
        // survives the dismiss.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        paymentStarted = true;
        new WeChatPayLogic(activity).pay(this.vipProduct.getOrderId(), this.vipProduct.getTitle());
    }

    public void setProduct(PayBottomDialog.Builder builder) {
        this.product = builder;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a context the default dialog is returned, and the custom theme and window
        // animation are skipped.
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        BottomSheetDialog bottomDialog = new BottomSheetDialog(getContext(), AccountResIds.accountLogoutLayout);
        if (bottomDialog.getWindow() != null) {
            WindowManager.LayoutParams attributes = bottomDialog.getWindow().getAttributes();
            attributes.windowAnimations = AccountResIds.accountLoginLayout;
        }
        return bottomDialog;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with the container's layout params but not attached, leaving attachment to the
        // fragment.
        this.contentView = layoutInflater.inflate(PayResIds.dialogTitle, viewGroup, false);
        this.priceText = (TextView) this.contentView.findViewById(PayViewIds.priceText);
        this.firstOption = (RelativeLayout) this.contentView.findViewById(PayViewIds.firstOption);
        this.secondOption = (RelativeLayout) this.contentView.findViewById(PayViewIds.secondOption);
        this.firstIcon = (ImageView) this.contentView.findViewById(PayViewIds.firstIcon);
        this.secondIcon = (ImageView) this.contentView.findViewById(PayViewIds.secondIcon);
        this.firstLabel = (TextView) this.contentView.findViewById(PayViewIds.firstLabel);
        this.secondLabel = (TextView) this.contentView.findViewById(PayViewIds.secondLabel);
        this.divider = this.contentView.findViewById(PayViewIds.divider);
        // The listeners and updateView use the bound views, so they follow the lookups;
        // contentView is kept for adjustPeekHeight.
        setClickListeners();
        updateView();
        return this.contentView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        // Runs for every close, including the dismiss() in the click handlers and closes by the
        // user.
        super.onDismiss(dialogInterface);
        if (dismissListener != null) {
            dismissListener.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called after super.onStart shows the dialog, when contentView already sits in its sheet
        // container.
        adjustPeekHeight();
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Takes effect only if called before the view is created, since updateView runs once.
     */
    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setVipProduct(PayBottomDialogVariant.Builder builder) {
        this.vipProduct = builder;
    }

    /**
     * Before onCreateView the call is ignored; a null result from fixPrice clears the text.
     */
    public void setPriceText(String str) {
        if (this.priceText != null) {
            SpannableStringBuilder fixPrice = fixPrice(str);
            this.priceText.setText(fixPrice);
        }
    }

    @Override
    public void show(@NonNull FragmentManager fragmentManager, String str) {
        super.show(fragmentManager, str);
    }

    public void payWithUnionPay() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // On failure only a toast is shown and paymentStarted stays false, so the dismiss listener
        // still fires.
        if (CustomDataBuilder.isUnionPayAvailable(activity)) {
            paymentStarted = true;
            new UnionPayLogic(activity).pay(this.product.getTitle(), this.product.getSubtitle(), this.product.getOrderId(), this.product.getProductId());
        } else {
            MessageToaster.show(getContext(), PayMessage.unionPayUnavailable);
        }
    }
}
