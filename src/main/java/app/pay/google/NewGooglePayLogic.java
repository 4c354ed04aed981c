/*
 * Runs one Google Play purchase of a consumable item or a subscription, with the object itself
 * acting as connection and purchase listener for the billing client. For subscriptions,
 * startPurchase first looks up any existing subscription on a background thread and then connects
 * on the main thread; consumables connect at once. After setup, the product is queried with the
 * matching SKU type and the flow launched, as a replacement when an old subscription token is
 * known. Consumables are uploaded and then consumed, while subscriptions are acknowledged and then
 * uploaded; each upload is retried once, with a final failure reported and saved.
 */
package app.pay.google;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.pelnemex.common.AppInfo;
import com.pelnemex.common.MainHandler;
import com.pelnemex.common.thread.BackgroundExecutor;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.network.IpAddressFetcher;
import com.pelnemex.common.toast.MessageToaster;
import com.pelnemex.payment.bean.GooglePostInfo;
import com.pelnemex.payment.bean.SubscriptionBean;
import com.pelnemex.payment.bean.TransactionResult;
import com.pelnemex.payment.bean.UploadOrderData;
import app.config.AppConfig;
import app.config.PayMessage;
import app.pay.core.util.CustomDataBuilder;
import app.payment.dialog.callback.PayCallbackManager;
import app.payment.gateway.GooglePayOrderManager;
import app.payment.gateway.OrderApiHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NewGooglePayLogic implements PurchasesUpdatedListener, BillingClientStateListener {
    private static final String TAG = "NewGooglePayLogic";

    private final Activity activity;
    private BillingClient billingClient;

    /**
     * Set by startBillingFlow before launching and serialized by buildPaymentJson as the payment
     * part of each upload.
     */
    private SkuDetails skuDetails;
    /**
     * Chosen per purchase; it selects the SKU type, whether a purchase is acknowledged or
     * consumed, and whether upload success calls onSuccess.
     */
    private boolean isSubscription;
    private String productId;
    private String userId;
    private String accountId;
    /**
     * Set by fetchSubscription only when sku and token are both non-empty. When present, a
     * subscription flow replaces that token, and an OK update without a purchase list counts as
     * the change succeeding.
     */
    private SubscriptionBean.SubscriptionData subscriptionData;

    /**
     * Called after an upload the server accepted, with the exact JSON text sent; uploadAndConsume
     * relies on it to consume only after acceptance.
     */
    public interface PaymentUploadCallback {
        void onUploaded(String paymentStr);
    }

    public NewGooglePayLogic(Activity activity) {
        this.activity = activity;
    }

    /**
     * 启动支付流程
     *
     * @param accountId      用户 UserId
     * @param productId      产品 ProductId
     * @param isSubscription 是否为订阅类型商品
     */
    public void startPurchase(String accountId, String productId, String userId, boolean isSubscription) {
        // These fields feed the asynchronous steps that follow: productId and isSubscription drive
        // the query, accountId goes to the flow, upload and custom data, and userId goes to the
        // error report and saved order.
        this.productId = productId;
        this.userId = userId;
        this.accountId = accountId;
        this.isSubscription = isSubscription;
        // 这里开始启动支付流程
        PayCallbackManager.PayCallback payCall = PayCallbackManager.getInstance().getErrorCallback();
        // onStart fires before any lookup or connection, so it precedes even a setup failure that
        // calls no other callback.
        if (payCall != null) {
            payCall.onStart();
        }

        // A subscription waits for the server lookup, which then calls initBillingClient on the
        // main thread, so subscriptionData is ready before the flow is built.
        if (isSubscription) {
            fetchSubscription(accountId, AppConfig.getInstance().getProId());
        } else {
            initBillingClient();
        }
    }

    // 初始化 Google Play 连接。
    private void initBillingClient() {
        // A new client is built for each purchase with this object as purchase listener, and
        // pending purchases are enabled on it.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        ensureConnected();
    }

    // 如果未连接上 GooglePlay 服务，发起连接。
    private void ensureConnected() {
        // Starts a connection only when the client is not ready; the result arrives in
        // onBillingSetupFinished.
        if (!billingClient.isReady()) {
            billingClient.startConnection(this);
        }
    }

    // 连接断开回调。
    @Override
    public void onBillingServiceDisconnected() {
        // Ends the dropped connection, then asks ensureConnected to connect again; a successful
        // setup queries the product anew.
        billingClient.endConnection();
        Logger.i(TAG, "onBillingServiceDisconnected");
        // 尝试重新连接
        ensureConnected();
    }

    // 连接结果回调。连接成功后查询商品信息。
    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
            // An OK setup queries productId as SUBS or INAPP according to isSubscription; any
            // other code shows a toast and calls no pay callback.
            if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                Logger.d(TAG,"Connect Google Play success. Type: " + (isSubscription? "subs":"inapp"));
                querySkuDetailsBySku(productId, !isSubscription? BillingClient.SkuType.INAPP: BillingClient.SkuType.SUBS);
            }
            else {
                Logger.d(TAG,"Google play connection failure.");
                MessageToaster.showToast(activity, PayMessage.BILLING_SETUP_FAILED);
            }
    }

    // 购买更新回调。
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchaseList) {
        Logger.d(TAG, "购买回调, purchaseList: " + purchaseList + "， billingResult: " + com.alibaba.fastjson.JSON.toJSONString(billingResult)+", isSubscription: "+isSubscription);
        PayCallbackManager.PayCallback payCall = PayCallbackManager.getInstance().getErrorCallback();
        // OK with a null list is reported as a finished upgrade or downgrade using the old token,
        // when subscriptionData and a callback exist. OK with a list acknowledges each
        // subscription or uploads and then consumes each consumable. USER_CANCELED calls onCancel,
        // and other codes pass the debug message to onError.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Logger.d(TAG, "购买成功，message: " + billingResult.getDebugMessage());
            if (purchaseList == null) {
                // 购买列表为空时，按订阅升降级成功回调 purchase token
                if (subscriptionData != null && payCall != null) {
                    Logger.d(TAG, "升降级成功。purchaseToke: " + subscriptionData.getToken());
                    payCall.onSuccess("Upgrade/Downgrade success. purchaseToke: " + subscriptionData.getToken());
                }
                return;
            }
            Logger.i(TAG, "Purchase list size: " + purchaseList.size());
            for (Purchase purchase: purchaseList) {
                if (isSubscription) {
                    // 订阅类商品，需手动上报确认
                    acknowledgePurchase(purchase, true, true);
                } else {
                    // 消耗类商品，上传后消耗
                    uploadAndConsume(purchase);
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            if (payCall != null) {
                payCall.onCancel();
            }
            Logger.d(TAG, "用户取消购买");
        } else {
            if (payCall != null) {
                payCall.onError(billingResult.getDebugMessage());
            }
        }
    }

    // 根据 sku 查询商品类型 inapp 、 subs
    private void querySkuDetailsBySku(String sku, String sdkSkuType) {
        Logger.i(TAG, "querySkuDetailsBySku, sku: " + sku+", skuType: "+sdkSkuType);
        List<String> skus = new ArrayList<>();
        skus.add(sku);
        SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                .setSkusList(skus)
                .setType(sdkSkuType)
                .build();

        billingClient.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
                // Only OK with at least one entry launches, using the first SKU. OK with a null or
                // empty list shows SKU_NOT_FOUND, other codes show SKU_QUERY_FAILED, and neither
                // failure calls the pay callback.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (skuDetailsList != null && skuDetailsList.size() > 0) {
                        startBillingFlow(skuDetailsList.get(0));
                    } else {
                        Logger.i(TAG, "SkuDetailsList is empty.");
                        MessageToaster.showToast(activity, PayMessage.SKU_NOT_FOUND);
                    }
                } else {
                    Logger.d(TAG, "Query SkuDetails error.");
                    MessageToaster.showToast(activity, PayMessage.SKU_QUERY_FAILED);
                }
            }
        });
    }

    // 开始请求购买流程
    private void startBillingFlow(SkuDetails sku){
        Logger.i(TAG, "Start Billing flow. sku: " + sku.getSku());
        // Saved first because buildPaymentJson serializes it when the purchase is later uploaded.
        skuDetails = sku;
        // The flow carries accountId together with the SKU.
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder()
                .setObfuscatedAccountId(accountId)
                .setSkuDetails(sku);

        // Only a subscription with a known earlier purchase becomes a replacement, passing the old
        // token with DEFERRED proration mode.
        if (isSubscription && subscriptionData != null) {
            // 升降级
            builder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldSkuPurchaseToken(subscriptionData.getToken())
                    .setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.DEFERRED)
                    .build());
        }
        // Only the immediate result is logged; a failed launch calls no pay callback, and the
        // purchase outcome comes through onPurchasesUpdated.
        BillingResult billingResult = billingClient.launchBillingFlow(activity, builder.build());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Logger.i(TAG, "Launch billing flow success.");
        } else {
            Logger.i(TAG, "Launch billing flow failed: " + billingResult.getDebugMessage());
        }
    }

    // 消耗购买流程
    private void uploadAndConsume(Purchase purchase) {
        // Consumption is chained to the upload callback, so the item is consumed only after the
        // server accepts it; if both upload attempts fail, it stays unconsumed.
        uploadPurchaseAsync(purchase, new PaymentUploadCallback() {
            @Override
            public void onUploaded(String paymentStr) {
                consumePurchase(purchase, paymentStr, true);
            }
        });
    }

    // 上传购买数据
    private void uploadPurchaseAsync(Purchase purchase, PaymentUploadCallback callback) {
        // Runs on the executor for this tag, so the callback also runs off the main thread. The
        // retry, with firstAttempt false, runs only when the first try fails, so a failure is
        // reported at most once.
        BackgroundExecutor.getExecutor(TAG).execute(new Runnable() {
            @Override
            public void run() {
                if (!verifyAndUploadPayment(purchase, true, callback)) {
                    // 错误之后重试一次
                    verifyAndUploadPayment(purchase, false, callback);
                }
            }
        });
    }

    // 确认订阅订单流程，一次
    private void acknowledgePurchase(Purchase purchase, boolean noGap, boolean again) {
        // Acknowledges the purchase token in at most two tries: a non-OK result with again true
        // calls this once more with again false. On success, noGap true starts an upload with no
        // follow-up callback; the one outside caller passes true for both flags.
        Logger.i(TAG, "Acknowledge purchase...");
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Logger.i(TAG, "Acknowledge purchase success.");
                    if (noGap) {
                        uploadPurchaseAsync(purchase, null);
                    }

                } else {
                    Logger.i(TAG, "Acknowledge purchase failed. again: "+again);
                    if (again) {
                        acknowledgePurchase(purchase,noGap, false);

                    }
                }
            }
        });
    }

    // 消耗购买流程，一次
    private void consumePurchase(Purchase purchase, final String paymentStr, boolean again) {
        // Consumes the token in at most two tries, like acknowledgePurchase. Only an OK consume
        // calls onSuccess, passing the uploaded JSON text rather than a transaction id, and a
        // second failure is only logged.
        Logger.i(TAG, "Consume purchase...");
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Logger.i(TAG, "Consume purchase success.");
                    PayCallbackManager.PayCallback payCall = PayCallbackManager.getInstance().getErrorCallback();
                    if (payCall != null) {
                        payCall.onSuccess(paymentStr);
                    }
                } else {
                    Logger.i(TAG, "Consume purchase failed. again: "+again);
                    if (again) {
                        consumePurchase(purchase, paymentStr, false);
                    }
                }
            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }

    // 验证并上传购买数据，非首次尝试失败时上报
    private boolean verifyAndUploadPayment(Purchase purchase, boolean firstAttempt, PaymentUploadCallback callback) {

        // Rebuilds the JSON on every attempt and posts it under accountId. Success needs a
        // non-null result with status 200, a transaction and transaction status 1. For
        // subscriptions, onSuccess receives the transaction id here; consumables get theirs from
        // the consume step through the callback. A failure is reported only when firstAttempt is
        // false and a callback is registered.
        String paymentStr = buildPaymentJson(purchase);
        PayCallbackManager.PayCallback payCall = PayCallbackManager.getInstance().getErrorCallback();
        GooglePostInfo result = OrderApiHelper.postGooglePayTransactionsWithInfo(accountId, paymentStr);
        TransactionResult transactionResult = result.getResult();
        if (transactionResult != null && transactionResult.getStatus() == 200
                && transactionResult.getData() != null && transactionResult.getData().getTransaction() != null
                && transactionResult.getData().getTransaction().getTransaction_status() == 1) {
            Logger.i(TAG, "Upload payment info success.");
            if (payCall != null && isSubscription) {
                payCall.onSuccess(transactionResult.getData().getTransaction().getTransaction_id());
            }

            if (callback != null) {
                callback.onUploaded(paymentStr);
            }


            return true;
        } else {
            // 上报支付失败
            if (!firstAttempt && payCall != null) {
                reportUploadError(paymentStr, purchase, result, payCall);
            }
        }
        return false;
    }

    /**
     * The report waits for an asynchronous IP lookup. Its callback builds a flat JSON of IP, HTTP
     * error code and message, order id, userId, app version and device model, and sends that text
     * to onError.
     */
    private void reportUploadError(String paymentStr, Purchase purchase, GooglePostInfo result, PayCallbackManager.PayCallback payCall) {

        // 获取 IP
        IpAddressFetcher.fetchIp(activity.getApplicationContext(), new IpAddressFetcher.IpCallback() {
            @Override
            public void onIpFetched(String ip) {
                Map<String, String> infos = new HashMap<>();
                infos.put("__userIp__", ip);
                infos.put("__httpErrorCode__", "" + result.getErrorCode());
                infos.put("__httpErrorMsg__", result.getErrorMsg());
                infos.put("__orderid__", purchase.getOrderId());
                infos.put("__userid__", userId);
                infos.put("__version__", AppInfo.getVersionName(activity.getApplicationContext()));
                infos.put("__deviceModel__ ", Build.MODEL);

                JSONObject jsonObject = new JSONObject(infos);
                String errorText = jsonObject.toString();
                Logger.log(TAG + " onPaymentUploadFail jsonObject: " + paymentStr +", \nerrorJson: " + errorText);

                payCall.onError(errorText);

                // 保存订单信息
                if (!TextUtils.isEmpty(userId)) {
                    // The purchase token, order id and payment JSON are kept through
                    // GooglePayOrderManager only when userId is non-empty.
                    GooglePayOrderManager.getInstance(activity.getApplicationContext()).saveOrder(new UploadOrderData(userId, purchase.getPurchaseToken(), purchase.getOrderId(), paymentStr));
                }
            }
        });
    }

    private String buildPaymentJson(Purchase purchase) {
        String status = com.alibaba.fastjson.JSON.toJSONString(purchase);
        String payment = com.alibaba.fastjson.JSON.toJSONString(skuDetails);

        // Turns JSON nested as string values into inline objects: {"a":"{\"b\":1}"} drops its
        // backslashes to {"a":"{"b":1}"}, then loses the quotes around the braces to
        // {"a":{"b":1}}.
        status = status.replace("\\", "").replace("\"{", "{").replace("}\"", "}");
        payment = payment.replace("\\", "").replace("\"{", "{").replace("}\"", "}");

        // Holds payment, status and custom; a parse failure is only logged, and the keys set so
        // far are returned, possibly {}.
        JSONObject res = new JSONObject();
        try {
            res.put("payment", new JSONObject(payment));
            res.put("status", new JSONObject(status));
            res.put("custom", CustomDataBuilder.buildCustomData(activity.getApplicationContext(), accountId));
        } catch (Exception e) {
            Logger.d(TAG, "Build json error: "+ e.getMessage());
        }

        return res.toString();
    }


    // 获取订阅商品信息
    private void fetchSubscription(String userId, String productId) {
        // Looks up the subscription on a background thread and keeps it only when data, sku and
        // token are all present. initBillingClient is then posted to the main thread in every
        // case, so without a usable record the purchase proceeds as a new subscription.
        Logger.i(TAG, "请求用户订阅信息.");
        BackgroundExecutor.getExecutor(TAG).execute(new Runnable() {
            @Override
            public void run() {
                SubscriptionBean subscriptionBean = OrderApiHelper.getSubscriptionInfo(userId, productId);
                if (subscriptionBean != null && subscriptionBean.getData() != null && !TextUtils.isEmpty(subscriptionBean.getData().getSku()) && !TextUtils.isEmpty(subscriptionBean.getData().getToken())) {
                    subscriptionData = subscriptionBean.getData();
                    Logger.i(TAG, "获取到用户订阅信息， sku: " + subscriptionData.getSku() + ", purchase token: " + subscriptionData.getToken());

                }
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        initBillingClient();
                    }
                });
            }
        });
    }
}
