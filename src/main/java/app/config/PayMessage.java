package app.config;

import com.belbenor.aicutout.R;

/**
 * Texts of the pay dialog and the pay logics (string resources).
 */
public final class PayMessage {
    public static final int BILLING_SETUP_FAILED = R.string.pay_billing_setup_failed;
    public static final int SKU_NOT_FOUND = R.string.pay_sku_not_found;
    public static final int SKU_QUERY_FAILED = R.string.pay_sku_query_failed;

    // China dialog: Alipay, WeChat Pay. Overseas dialog: PayPal, Google Play.
    public static final int normalFirstLabel = R.string.pay_label_alipay;
    public static final int normalSecondLabel = R.string.pay_label_wechat;
    public static final int vipFirstLabel = R.string.pay_label_paypal;
    public static final int vipSecondLabel = R.string.pay_label_google;

    public static final int networkUnavailable = R.string.pay_network_unavailable;
    public static final int googlePlayUnavailable = R.string.pay_google_play_unavailable;
    public static final int unionPayUnavailable = R.string.pay_wechat_unavailable;
}
