/*
 * Runs an Alipay purchase off the main thread. payAsync reports onStart to the success slot of
 * PayCallbackManager, then hands pay to a background executor. pay creates the gateway order and
 * gets its signed order string, calls the Alipay SDK, and then asks the gateway for the order's
 * status. It reports the outcome back to the main thread through postFinish, postSuccess or
 * postError. All three look up the success slot only when they run, and skip it if it is empty.
 */
package app.pay.google;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.pelnemex.common.MainHandler;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.thread.BackgroundExecutor;
import com.pelnemex.payment.bean.AliPayBean;
import com.pelnemex.payment.bean.AlipayAgreementTransactionBean;
import com.pelnemex.payment.bean.OrderBean;
import com.pelnemex.payment.bean.TransactionBean;

import app.payment.dialog.callback.PayCallbackManager;
import app.payment.gateway.OrderApiHelper;

import java.util.Map;

/**
 * Alipay: creates the order on the gateway (an agreement order for a subscription), gets the
 * order string, hands it to the Alipay SDK, then asks the gateway whether the order is paid.
 * Results go to the success slot of PayCallbackManager.
 */
public class AliPayLogic {
    private static final String TAG = "AliPayLogic";

    /**
     * PayTask needs this activity; the instance holds no other state, so each payAsync call is
     * independent.
     */
    private final Activity activity;

    public AliPayLogic(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param accessToken    the user's identity token
     * @param product        order JSON, {"product":[{"product_id":..,"quantity":1}]}
     * @param isSubscription an agreement (auto-renewal) order
     * @param showLoading    passed on to the SDK
     */
    public void payAsync(final String accessToken, final String product, final boolean isSubscription, final boolean showLoading) {
        // onStart is called on the caller's thread before any network work, so the dialog can show
        // progress at once.
        PayCallbackManager.PayCallback payCall = PayCallbackManager.getInstance().getSuccessCallback();
        if (payCall != null) {
            payCall.onStart();
        }
        BackgroundExecutor.getExecutor(TAG).execute(new Runnable() {
            @Override
            public void run() {
                pay(accessToken, product, isSubscription, showLoading);
            }
        });
    }

    /**
     * Runs on the executor thread, so both gateway requests and the SDK call stay off the main
     * thread.
     */
    private void pay(String accessToken, String product, boolean isSubscription, boolean showLoading) {
        String transactionId = null;
        String orderInfo = null;
        // A subscription needs one gateway call, which returns the transaction id and the sign
        // string together; a one-time order needs two, first the transaction and then the Alipay
        // order info for that transaction id.
        if (isSubscription) {
            AlipayAgreementTransactionBean agreement = OrderApiHelper.createAlipayAgreementTransaction(accessToken, product);
            if (agreement != null && agreement.getStatus() == 200 && agreement.getData() != null) {
                transactionId = agreement.getData().getTransaction_id();
                orderInfo = agreement.getData().getSign_str();
            }
        } else {
            TransactionBean transaction = OrderApiHelper.createTransaction(accessToken, product);
            if (transaction != null && transaction.getStatus() == 200 && transaction.getData() != null) {
                transactionId = transaction.getData().getTransaction_id();
                AliPayBean aliPay = OrderApiHelper.getAliOrderInfo(accessToken, transactionId);
                if (aliPay != null && aliPay.getStatus() == 200 && aliPay.getData() != null) {
                    orderInfo = aliPay.getData().getOrder_info();
                }
            }
        }
        // If either value is missing, the order was never handed to Alipay, so the result is
        // onFinish rather than onError. Example: createTransaction succeeds but getAliOrderInfo
        // returns status 500, which leaves orderInfo null.
        if (transactionId == null || orderInfo == null) {
            Logger.log(TAG, "create order failed");
            postFinish();
            return;
        }

        // payV2 returns only when the Alipay screen closes; its map is logged and is used only for
        // the error text below.
        Map<String, String> result = new PayTask(activity).payV2(orderInfo, showLoading);
        Logger.log(TAG, "alipay result: " + result);

        // Whatever the SDK answers, the order counts as bought only when the gateway reports it
        // paid.
        OrderBean order = OrderApiHelper.getOrderInfo(accessToken, transactionId);
        if (order != null && order.getStatus() == 200 && order.getData() != null && order.getData().getTransaction() != null
                && order.getData().getTransaction().getTransaction_status() == 1) {
            postSuccess(transactionId);
        } else {
            // The SDK's resultStatus value becomes the error message, so a user cancel and a
            // failed payment both reach onError here.
            postError(result.get("resultStatus"));
        }
    }

    /**
     * Each post helper reads the slot at run time on the main thread, so a callback removed in the
     * meantime is simply not called.
     */
    private void postFinish() {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                PayCallbackManager.PayCallback payCall = PayCallbackManager.getInstance().getSuccessCallback();
                if (payCall != null) {
                    payCall.onFinish();
                }
            }
        });
    }

    private void postSuccess(final String transactionId) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                PayCallbackManager.PayCallback payCall = PayCallbackManager.getInstance().getSuccessCallback();
                if (payCall != null) {
                    payCall.onSuccess(transactionId);
                }
            }
        });
    }

    private void postError(final String msg) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                PayCallbackManager.PayCallback payCall = PayCallbackManager.getInstance().getSuccessCallback();
                if (payCall != null) {
                    payCall.onError(msg);
                }
            }
        });
    }
}
