package app.pay.core.logic;

import android.app.Activity;

import com.pelnemex.common.MainHandler;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.thread.BackgroundExecutor;
import com.pelnemex.payment.bean.OrderBean;
import com.pelnemex.payment.bean.TransactionBean;
import com.pelnemex.payment.bean.WechatPayBean;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.payment.dialog.callback.PayCallbackManager;
import app.payment.gateway.OrderApiHelper;

/**
 * WeChat Pay (the second option of the China dialog): creates the order on the gateway, gets the
 * WeChat pay request for it and sends it to WeChat. WeChat answers through WXPayEntryActivity,
 * then the gateway is asked whether the order is paid. Results go to the cancel slot of
 * PayCallbackManager.
 */
public class UnionPayLogic {
    private static final String TAG = "UnionPayLogic";

    // The order WeChat is paying, for the answer that comes back through WXPayEntryActivity.
    private static String pendingToken;
    private static String pendingTransactionId;
    private static String wechatAppId;

    private final Activity activity;

    public UnionPayLogic(Activity activity) {
        this.activity = activity;
    }

    public static String getWechatAppId() {
        return wechatAppId;
    }

    /**
     * @param accessToken    the user's identity token
     * @param product        order JSON
     * @param paymentAccount merchant account, sent as paymentAccount (may be null)
     * @param appId          WeChat app id
     */
    public void pay(final String accessToken, final String product, final String paymentAccount, final String appId) {
        PayCallbackManager.PayCallback payCall = PayCallbackManager.getInstance().getCancelCallback();
        if (payCall != null) {
            payCall.onStart();
        }
        BackgroundExecutor.getExecutor(TAG).execute(new Runnable() {
            @Override
            public void run() {
                TransactionBean transaction = OrderApiHelper.createTransaction(accessToken, product);
                if (transaction == null || transaction.getStatus() != 200 || transaction.getData() == null) {
                    postFinish();
                    return;
                }
                String transactionId = transaction.getData().getTransaction_id();
                WechatPayBean wechatPay = OrderApiHelper.getWechatPayOrderInfo(accessToken, paymentAccount, transactionId, appId);
                if (wechatPay == null || wechatPay.getStatus() != 200 || wechatPay.getData() == null) {
                    postFinish();
                    return;
                }
                WechatPayBean.Data data = wechatPay.getData();
                PayReq req = new PayReq();
                req.appId = data.getAppid();
                req.partnerId = data.getPartnerid();
                req.prepayId = data.getPrepayid();
                req.packageValue = data.getPackageValue();
                req.nonceStr = data.getNoncestr();
                req.timeStamp = data.getTimestamp();
                req.sign = data.getSign();

                pendingToken = accessToken;
                pendingTransactionId = transactionId;
                wechatAppId = appId;
                IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, false);
                api.registerApp(appId);
                if (!api.sendReq(req)) {
                    Logger.log(TAG, "sendReq failed");
                    postFinish();
                }
            }
        });
    }

    /**
     * WeChat's answer to the pay request. The order counts as bought only when the gateway
     * reports it paid.
     */
    public static void onPayResp(final BaseResp resp) {
        final String accessToken = pendingToken;
        final String transactionId = pendingTransactionId;
        pendingTransactionId = null;
        if (transactionId == null) {
            return;
        }
        BackgroundExecutor.getExecutor(TAG).execute(new Runnable() {
            @Override
            public void run() {
                OrderBean order = OrderApiHelper.getOrderInfo(accessToken, transactionId);
                final boolean paid = order != null && order.getStatus() == 200 && order.getData() != null
                        && order.getData().getTransaction() != null && order.getData().getTransaction().getTransaction_status() == 1;
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        PayCallbackManager.PayCallback payCall = PayCallbackManager.getInstance().getCancelCallback();
                        if (payCall == null) {
                            return;
                        }
                        if (paid) {
                            payCall.onSuccess(transactionId);
                        } else {
                            payCall.onError(String.valueOf(resp.errCode));
                        }
                    }
                });
            }
        });
    }

    private static void postFinish() {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                PayCallbackManager.PayCallback payCall = PayCallbackManager.getInstance().getCancelCallback();
                if (payCall != null) {
                    payCall.onFinish();
                }
            }
        });
    }
}
