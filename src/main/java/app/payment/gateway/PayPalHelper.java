/*
 * Wraps the PayPal SDK for one payment at a time. startPayment stores the gateway token and
 * transaction id and opens PayPal's PaymentActivity. onActivityResult then claims that pending
 * order. On cancel it calls onCancel. If there is no confirmation it reports an error. Otherwise
 * it posts the confirmation to the gateway on a background thread and reports success only if the
 * gateway marks the transaction paid. Both the finish slot and the given callback receive each
 * outcome. startPayPalService and stopPayPalService use the same configuration.
 */
package app.payment.gateway;

import android.app.Activity;
import android.content.Intent;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.pelnemex.common.MainHandler;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.thread.BackgroundExecutor;
import com.pelnemex.payment.bean.TransactionResult;

import app.config.AppConfig;
import app.payment.dialog.callback.PayCallbackManager;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * PayPal SDK glue: its service, its payment screen, and the report of the payment to the gateway.
 * The order counts as bought only when the gateway reports it paid. Results go to the finish slot
 * of PayCallbackManager and to the callback given to onActivityResult.
 */
public class PayPalHelper {
    private static final String TAG = "PayPalHelper";
    /**
     * The request code that ties onActivityResult back to startPayment; results with any other
     * code are ignored.
     */
    private static final int REQUEST_CODE_PAYMENT = 0x5050;
    private static final String CLIENT_ID = "YOUR_PAYPAL_CLIENT_ID";

    /**
     * The pending order, written by startPayment and read by onActivityResult. The helper is a
     * single instance, so a second startPayment before the result arrives replaces the first
     * order.
     */
    private String accessToken;
    private String transactionId;

    /**
     * Every method has an empty default, so a caller overrides only what it needs.
     */
    public interface PayCallback {
        default void onSuccess(String transactionId) {
        }

        default void onError(String msg) {
        }

        default void onCancel() {
        }
    }

    /**
     * The holder creates the single instance the first time getInstance is called.
     */
    private static class Holder {
        private static final PayPalHelper instance = new PayPalHelper();
    }

    public static PayPalHelper getInstance() {
        return Holder.instance;
    }

    /**
     * A new configuration on each call: sandbox when AppConfig is in test mode, production
     * otherwise, with card payment turned off.
     */
    private PayPalConfiguration configuration() {
        return new PayPalConfiguration()
                .environment(AppConfig.getInstance().isTestMode() ? PayPalConfiguration.ENVIRONMENT_SANDBOX : PayPalConfiguration.ENVIRONMENT_PRODUCTION)
                .clientId(CLIENT_ID)
                .acceptCreditCards(false);
    }

    public void startPayPalService(Activity activity) {
        Intent intent = new Intent(activity, PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, configuration());
        activity.startService(intent);
    }

    public void stopPayPalService(Activity activity) {
        activity.stopService(new Intent(activity, PayPalService.class));
    }

    /**
     * Opens PayPal's payment screen for a gateway order; the answer arrives in onActivityResult.
     */
    public void startPayment(Activity activity, String accessToken, String transactionId, BigDecimal amount, String currency, String description) {
        this.accessToken = accessToken;
        this.transactionId = transactionId;
        // The gateway transaction id becomes the PayPal invoice number, which links the PayPal
        // payment to the gateway order.
        PayPalPayment payment = new PayPalPayment(amount, currency, description, PayPalPayment.PAYMENT_INTENT_SALE)
                .invoiceNumber(transactionId);
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, configuration());
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, final PayCallback callback) {
        // A result with no pending order is dropped. Clearing transactionId at once means a
        // repeated result for the same order is ignored as well.
        if (requestCode != REQUEST_CODE_PAYMENT || transactionId == null) {
            return;
        }
        final String token = accessToken;
        final String orderId = transactionId;
        transactionId = null;
        // A cancel reaches both callbacks as onCancel; the gateway is not contacted.
        if (resultCode == Activity.RESULT_CANCELED) {
            PayCallbackManager.PayCallback payCall = PayCallbackManager.getInstance().getFinishCallback();
            if (payCall != null) {
                payCall.onCancel();
            }
            callback.onCancel();
            return;
        }
        // A confirmation exists only for RESULT_OK with data. Any other code is reported as its
        // number: a result code of 2 gives the error "2".
        PaymentConfirmation confirmation = resultCode == Activity.RESULT_OK && data != null
                ? (PaymentConfirmation) data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION) : null;
        if (confirmation == null) {
            reportError(callback, String.valueOf(resultCode));
            return;
        }
        final JSONObject report = new JSONObject();
        // If building the report fails, the failure is logged and whatever was put so far is still
        // sent.
        try {
            report.put("transaction_id", orderId);
            report.put("payment", confirmation.toJSONObject());
        } catch (Exception e) {
            Logger.e(e, TAG + " build report");
        }
        BackgroundExecutor.getExecutor(TAG).execute(new Runnable() {
            @Override
            public void run() {
                // The gateway decides the outcome: the order is paid only when it answers status
                // 200 with transaction_status 1.
                TransactionResult result = OrderApiHelper.postPayPalTransactions(token, report.toString());
                final boolean paid = result != null && result.getStatus() == 200 && result.getData() != null
                        && result.getData().getTransaction() != null && result.getData().getTransaction().getTransaction_status() == 1;
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!paid) {
                            reportError(callback, "not paid");
                            return;
                        }
                        PayCallbackManager.PayCallback payCall = PayCallbackManager.getInstance().getFinishCallback();
                        if (payCall != null) {
                            payCall.onSuccess(orderId);
                        }
                        // callback is dereferenced without a check, so callers must pass a
                        // non-null one.
                        callback.onSuccess(orderId);
                    }
                });
            }
        });
    }

    /**
     * Errors go to the finish slot first and then to the given callback, with the same message.
     */
    private void reportError(PayCallback callback, String msg) {
        PayCallbackManager.PayCallback payCall = PayCallbackManager.getInstance().getFinishCallback();
        if (payCall != null) {
            payCall.onError(msg);
        }
        callback.onError(msg);
    }
}
