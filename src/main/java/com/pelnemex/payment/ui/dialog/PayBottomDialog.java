/*
 * Full-screen dialog fragment that shows a price and two payment rows, with the vip flag deciding
 * what each row shows and which payment flow it starts. onCreateView binds the views, attaches the
 * click handlers and then fills the price text, icons and labels through refreshUi.
 * onActivityCreated then pins the dialog window to the bottom with a transparent background. In
 * VIP mode the rows read vipProduct and start WeChatPayLogic or, after a Google Play check,
 * GooglePayLogic; otherwise they read product and start AliPayLogic or, after an availability
 * check, UnionPayLogic.
 */
package com.pelnemex.payment.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.config.OrderResIds;
import app.config.PayMessage;
import app.config.PayResIds;
import app.pay.core.PayViewIds;
import app.pay.google.AliPayLogic;
import app.pay.google.GooglePayLogic;
import app.pay.core.logic.UnionPayLogic;
import app.pay.core.logic.WeChatPayLogic;
import app.payment.dialog.PayBottomDialogVariant;
import app.pay.core.model.ProductInfo;
import app.pay.core.util.CustomDataBuilder;

import com.pelnemex.common.toast.MessageToaster;

public class PayBottomDialog extends DialogFragment {

    private ImageView closeButton;
    private TextView priceText;
    private RelativeLayout firstPayOption;
    private ImageView firstPayIcon;
    private TextView firstPayLabel;
    private View divider;
    private RelativeLayout secondPayOption;
    private ImageView secondPayIcon;
    private TextView secondPayLabel;
    /**
     * Picks between the VIP and normal row contents and payment flows; read by refreshUi and by
     * both row click handlers.
     */
    private boolean vip;
    /**
     * Order data for the normal flows: Alipay reads its title and subtitle, UnionPay also reads
     * its order and product ids, and its notes become the price text.
     */
    private ProductInfo.Builder product;
    /**
     * Order data for the VIP flows; its product id is shown as the price text and its auto-close
     * flag hides the second row.
     */
    private PayBottomDialogVariant.Builder vipProduct;

    // Hides the second option and its divider when true
    private void setSecondOptionVisible(boolean hidden) {
        if (hidden) {
            this.secondPayOption.setVisibility(View.GONE);
            this.divider.setVisibility(View.GONE);
            return;
        }
        this.secondPayOption.setVisibility(View.VISIBLE);
        this.divider.setVisibility(View.VISIBLE);
    }

    /**
     * Row one runs payWithWechat in VIP mode and payWithAlipay otherwise; row two runs
     * payVipWithWechat in VIP mode and payWithUnionPay otherwise; the close button only dismisses.
     */
    private void setClickListeners() {
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        this.firstPayOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isVip()) {
                    payWithWechat();
                } else {
                    payWithAlipay();
                }
            }
        });
        this.secondPayOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isVip()) {
                    payVipWithWechat();
                } else {
                    payWithUnionPay();
                }
            }
        });
    }

    private void setupWindow() {
        // getDialog() is non-null here because setupWindow is called only from onActivityCreated,
        // after the dialog has been created.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            // A ColorDrawable of 0 is fully transparent, so it replaces the theme's window
            // background and only the inflated layout draws.
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            // The window spans the full screen width and height, and the zeroed decor padding
            // keeps the content flush with the edges.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Must run after onCreateView binds the views, since the icon and label setters use them
     * without checks; a missing builder leaves only the price text unset.
     */
    private void refreshUi() {
        if (isVip()) {
            PayBottomDialogVariant.Builder builder = this.vipProduct;
            if (builder != null) {
                setPriceText(builder.getProductId());
                // When isAutoClose is true, the second row and the divider are hidden, leaving
                // only the WeChat row in VIP mode.
                setSecondOptionVisible(this.vipProduct.isAutoClose());
            }
            this.firstPayIcon.setImageResource(OrderResIds.orderItemPrice);
            this.firstPayLabel.setText(PayMessage.vipFirstLabel);
            this.secondPayIcon.setImageResource(OrderResIds.orderItemTitle);
            this.secondPayLabel.setText(PayMessage.vipSecondLabel);
            return;
        }
        ProductInfo.Builder builder2 = this.product;
        if (builder2 != null) {
            setPriceText(builder2.getNotes());
        }
        this.firstPayIcon.setImageResource(OrderResIds.orderItemLayout);
        this.firstPayLabel.setText(PayMessage.normalFirstLabel);
        this.secondPayIcon.setImageResource(OrderResIds.orderItemIcon);
        this.secondPayLabel.setText(PayMessage.normalSecondLabel);
    }

    public void payWithAlipay() {
        // Passes the product's title and subtitle plus a fixed true flag to AliPayLogic; product
        // must already be set, because it is read here without a null check.
        new AliPayLogic(getActivity()).pay(this.product.getTitle(), this.product.getSubtitle(), true);
    }

    public void payVipWithWechat() {
        // The Google Play check comes first; when it fails, only a toast is shown and no purchase
        // starts.
        if (CustomDataBuilder.isGooglePlayAvailable(getContext())) {
            new GooglePayLogic(getActivity()).pay(this.vipProduct.getOrderId(), this.vipProduct.currency);
        } else {
            MessageToaster.show(getContext(), PayMessage.googlePlayUnavailable);
        }
    }

    public boolean isVip() {
        return this.vip;
    }

    public void payWithWechat() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Returns quietly when the fragment has no host activity; otherwise it passes the VIP
        // order id and title to WeChatPayLogic.
        new WeChatPayLogic(activity).pay(this.vipProduct.getOrderId(), this.vipProduct.getTitle());
    }

    public void setPriceText(String str) {
        TextView textView = this.priceText;
        // priceText is null until onCreateView binds it, so earlier calls are ignored rather than
        // stored.
        if (textView != null) {
            textView.setText(str);
        }
    }

    public void payWithUnionPay() {
        // UnionPay availability is checked first; the order is then sent with title, subtitle,
        // order id and product id, in that order.
        if (CustomDataBuilder.isUnionPayAvailable(getContext())) {
            new UnionPayLogic(getActivity()).pay(this.product.getTitle(), this.product.getSubtitle(), this.product.getOrderId(), this.product.getProductId());
        } else {
            MessageToaster.show(getContext(), PayMessage.unionPayUnavailable);
        }
    }


    /**
     * Style 0 is DialogFragment.STYLE_NORMAL, so only the fullscreen theme changes the dialog's
     * frame.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the dialog is created so the fullscreen theme is applied to it.
        setStyle(0, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window setup happens here rather than in onCreateView because the dialog's window exists
        // by this callback.
        setupWindow();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // The supplied inflater and parent are not used; the layout is inflated with no parent.
        View inflate = View.inflate(getContext(), PayResIds.dialogCancelButton, null);
        RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(PayViewIds.rootLayout);
        this.closeButton = (ImageView) inflate.findViewById(PayViewIds.closeButton);
        this.priceText = (TextView) inflate.findViewById(PayViewIds.priceText);
        this.firstPayOption = (RelativeLayout) inflate.findViewById(PayViewIds.firstPayOption);
        this.firstPayIcon = (ImageView) inflate.findViewById(PayViewIds.firstPayIcon);
        this.firstPayLabel = (TextView) inflate.findViewById(PayViewIds.firstPayLabel);
        this.divider = inflate.findViewById(PayViewIds.divider);
        this.secondPayOption = (RelativeLayout) inflate.findViewById(PayViewIds.secondPayOption);
        this.secondPayIcon = (ImageView) inflate.findViewById(PayViewIds.secondPayIcon);
        this.secondPayLabel = (TextView) inflate.findViewById(PayViewIds.secondPayLabel);
        // The listeners and refreshUi depend on every view field above being assigned, so these
        // calls must stay after the lookups.
        setClickListeners();
        refreshUi();
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
