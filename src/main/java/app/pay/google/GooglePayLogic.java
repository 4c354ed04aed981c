/*
 * Drives a single in-app Google Play purchase and reports it to the server. startPayment stores
 * the order number and custom data, builds a billing client whose listener routes purchase
 * results, and connects. On successful setup it queries the one product and launches the flow with
 * the first returned SKU. A purchased item becomes a JSON object of SKU details, purchase and
 * custom data, which is consumed and posted on a background thread, with one retry and a failure
 * report to the shared pay callback. Fields carry state between these asynchronous steps, so
 * startPayment must run first.
 */
package app.pay.google;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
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
import com.pelnemex.common.thread.BackgroundExecutor;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.toast.MessageToaster;
import com.pelnemex.payment.bean.TransactionResult;
import app.config.PayMessage;
import app.pay.core.util.CustomDataBuilder;
import app.payment.dialog.callback.PayCallbackManager;
import app.payment.gateway.OrderApiHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GooglePayLogic {
    private Activity activity;
    /**
     * Set by launchBillingFlow and read by handlePurchase, which serializes it as the payment part
     * of the upload.
     */
    private SkuDetails skuDetails;
    private BillingClient billingClient;
    private String logTag = "GooglePayLogic";

    /**
     * Holds the accountId given to startPayment; it is the order identifier for the transaction
     * API, the token in failure reports and the input used to build customData.
     */
    private String orderNo;
    private JSONObject customData;
    private Context appContext;

    public GooglePayLogic(Activity activity) {
        this.activity = activity;
        appContext = activity.getApplicationContext();
    }

    /**
     * Same as startPayment with no coupon, so no coupon key is added to the payment object.
     */
    public void pay(String accountId, String productId) {
        startPayment(accountId, productId, null);
    }

    /**
     * 支付流程
     */
    public void startPayment(String accountId, String productId, @Nullable String coupon) {
        // The account id doubles as the order number for every later upload made by this instance.
        orderNo = accountId;
        customData = CustomDataBuilder.buildCustomData(appContext, orderNo);
        // 开始支付回调
        PayCallbackManager.PayCallback payCall = PayCallbackManager.getInstance().getErrorCallback();
        // onStart fires before any Play connection, so callers see a start even when billing setup
        // later fails and no other callback follows.
        if (payCall != null) {
            payCall.onStart();
        }
        // 购买回调
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            // The listener is built per call so it captures this purchase's coupon. OK with a list
            // sends each purchase to handlePurchase, and USER_CANCELED calls onCancel. Any other
            // code, and also OK with a null list, calls onError with the response code as text,
            // for example "0" for OK.
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
                Logger.i(logTag, "onPurchasesUpdated billingResult: " + com.alibaba.fastjson.JSON.toJSONString(billingResult));
                Logger.i(logTag, "onPurchasesUpdated purchases: " + com.alibaba.fastjson.JSON.toJSONString(purchases));
                // 支付回调
                PayCallbackManager.PayCallback payCall = PayCallbackManager.getInstance().getErrorCallback();
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    for (Purchase purchase : purchases) {
                        Logger.i(logTag, "处理支付结果");

                        handlePurchase(purchase, coupon);
                    }

                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    Logger.i(logTag, "用户取消");
                    if (payCall != null)
                        payCall.onCancel();
                } else {
                    Logger.i(logTag, "支付失败");
                    if (payCall != null)
                        payCall.onError(String.valueOf(billingResult.getResponseCode()));
                }
            }
        };

        // A new client replaces the field on every startPayment, and every later Play call in this
        // class goes through it.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        // Setup is asynchronous; only an OK result continues to the product query, and any other
        // result shows a toast without calling the pay callback.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                Logger.i(logTag, "onBillingServiceDisconnected");
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Logger.i(logTag, "onBillingSetupFinished: " + com.alibaba.fastjson.JSON.toJSONString(billingResult));
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    querySkuDetails(activity, productId);
                } else {
                    MessageToaster.showToast(activity, PayMessage.BILLING_SETUP_FAILED);
                }
            }
        });

        // Runs once per startPayment to consume earlier purchases left purchased but
        // unacknowledged, separately from the new flow.
        consumeHistoryPurchases();
    }

    /**
     * Asks the client for cached in-app purchases and consumes each one that is PURCHASED but not
     * acknowledged, allowing one retry each. Nothing is uploaded for these, and any exception,
     * from the query or the loop, is only logged.
     */
    private void consumeHistoryPurchases() {
        try {
            Purchase.PurchasesResult purchaseResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            List<Purchase> purchases = purchaseResult.getPurchasesList();
            Logger.v(logTag, "consumeHistoryPurchase() size: " + (purchases == null?"":purchases.size()));
            if (purchases != null) {
                for (Purchase purchase: purchases) {
                    Logger.v(logTag, "consumeHistoryPurchase() json: " + JSON.toJSONString(purchase));

                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                        consumePurchase(purchase.getPurchaseToken(), purchase.getDeveloperPayload(), false);
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(e, "consumeHistoryPurchase ex");
        }
    }

    /**
     * Consumes a token asynchronously in at most two tries: a non-OK result with again false calls
     * this once more with again true, and a failure on that call is only logged.
     */
    private void consumePurchase(String purchaseToken, final String orderId, boolean again) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();

        final boolean retry = again;
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String token) {
                Logger.v(logTag, "onConsumeResponse code: " + billingResult.getResponseCode());

                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK && !retry) {
                    // 重试一次
                    consumePurchase(purchaseToken, orderId, true);
                }
            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * 查询商品
     */
    private void querySkuDetails(Activity activity, String productId) {

        // Queries productId as an INAPP SKU. A non-OK code or a null list shows SKU_QUERY_FAILED,
        // an empty list shows SKU_NOT_FOUND, and otherwise launchBillingFlow runs; neither failure
        // calls the pay callback.
        List<String> skuList = new ArrayList<>();
        skuList.add(productId);
        Logger.i(logTag, "googlePayQuerySku skuList: " + JSON.toJSONString(skuList));
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        Logger.i(logTag, "googlePayQuerySku onSkuDetailsResponse billingResult: " + JSON.toJSONString(billingResult));
                        Logger.i(logTag, "googlePayQuerySku onSkuDetailsResponse skuDetailsList: " + JSON.toJSONString(skuDetailsList));
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                            if (skuDetailsList.size() == 0) {
                                MessageToaster.showToast(GooglePayLogic.this.activity, PayMessage.SKU_NOT_FOUND);
                            } else {
                                launchBillingFlow(skuDetailsList);
                            }
                        } else {
                            MessageToaster.showToast(GooglePayLogic.this.activity, PayMessage.SKU_QUERY_FAILED);
                        }
                    }
                });
    }

    /**
     * 处理支付后数据
     */
    private void handlePurchase(@NonNull Purchase purchase, @Nullable String coupon) {
        // Only PURCHASED items are assembled, consumed and uploaded; PENDING ones are only logged,
        // and any other state is ignored.
        String statusJson = com.alibaba.fastjson.JSON.toJSONString(purchase);
        String paymentJson = com.alibaba.fastjson.JSON.toJSONString(skuDetails);

        // Unwraps JSON text nested as string values: {"a":"{\"b\":1}"} loses its backslashes to
        // {"a":"{"b":1}"}, then "{ becomes { and }" becomes }, giving {"a":{"b":1}}. Backslashes
        // inside ordinary string values are removed too.
        paymentJson = paymentJson.replace("\\", "").replace("\"{", "{").replace("}\"", "}");
        statusJson = statusJson.replace("\\", "").replace("\"{", "{").replace("}\"", "}");

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            Logger.i(logTag, "支付成功 status:" + statusJson);
            Logger.i(logTag, "支付成功 payment:" + paymentJson);

            // Holds payment (SKU details plus the optional coupon), status (the purchase) and
            // custom. If parsing throws partway, keys already put stay and the partial object is
            // still uploaded, possibly as {}.
            final JSONObject resultJson = new JSONObject();
            try {
                JSONObject paymentObject = new JSONObject(paymentJson);
                if (coupon != null) {
                    paymentObject.put("coupon", coupon);
                }

                resultJson.put("payment", paymentObject);
                resultJson.put("status", new JSONObject(statusJson));
                resultJson.put("custom", customData);
            } catch (Exception e) {
                Logger.e(e, "onPurchasesUpdated ex");
            }

            // Consumption starts before the upload and does not wait for it, so the item is
            // consumed whatever the server later answers.
            consumePurchase(purchase.getPurchaseToken(), purchase.getDeveloperPayload(), false);

            /**
             * 上传信息到服务器
             */
            uploadPaymentAsync(resultJson.toString());

        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            Logger.i(logTag, "进入待处理交易 status:" + statusJson);
            Logger.i(logTag, "进入待处理交易 payment:" + paymentJson);
        }

    }

    /**
     * Moves the network call onto the executor for this tag. The second attempt, with again true,
     * runs only when the first returns false, so a failure is reported at most once.
     */
    private void uploadPaymentAsync(final String paymentJson) {
        // 在线程池异步调用接口
        final String tag = logTag;
        BackgroundExecutor.getExecutor(tag).execute(new Runnable() {
            @Override
            public void run() {
                boolean isSuccess = uploadPaymentInfo(paymentJson, false);
                if (!isSuccess) {
                    uploadPaymentInfo(paymentJson, true);
                }
            }
        });
    }

    /**
     * 启动支付
     */
    private void launchBillingFlow(List<SkuDetails> skuDetailsList) {
        // Only the first SKU in the list is used for the flow.
        SkuDetails skuDetail = skuDetailsList.get(0);
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetail)
                .build();

        // The launch result is only logged; the purchase outcome arrives later through the
        // listener set in startPayment.
        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);

        // Stored after launching; handlePurchase reads it when the listener delivers the purchase.
        skuDetails = skuDetail;
        SkuDetails sku = skuDetail;

        Logger.v(logTag, "launchBillingFlow billingResult: " + JSON.toJSONString(billingResult));
    }


    /**
     * 上传支付数据
     *
     * @param paymentJson
     * @param again       再次上报
     */
    private boolean uploadPaymentInfo(String paymentJson, boolean again) {
        // Posts the JSON under orderNo and returns true only when the response is non-null with
        // status 200, a transaction and transaction status 1, after passing that transaction id to
        // onSuccess. Any other response or an exception returns false. Only the call with again
        // true, and only with a registered callback, reports the failure.
        Logger.v(logTag, "uploadPaymentInfo paymentJson: " + paymentJson);

        PayCallbackManager.PayCallback payCall = PayCallbackManager.getInstance().getErrorCallback();
        try {
            TransactionResult transactionResult = OrderApiHelper.postGooglePayTransactions(orderNo, paymentJson);

            if (transactionResult != null && transactionResult.getStatus() == 200 && transactionResult.getData() != null && transactionResult.getData().getTransaction() != null
                    && transactionResult.getData().getTransaction().getTransaction_status() == 1) {

                if (payCall != null) {
                    payCall.onSuccess(transactionResult.getData().getTransaction().getTransaction_id());
                }
                return true;
            } else {
                // 上报支付失败
                if (again && payCall != null) {
                    reportUploadFailure(orderNo, paymentJson);
                }
            }
        } catch (Exception e) {
            // 异常信息不通过，直接上报支付失败问题
            if (again && payCall != null) {
                reportUploadFailure(orderNo, paymentJson);
            }
        }
        return false;
    }

    /**
     * 上报上传失败的支付数据
     */
    private void reportUploadFailure(String token, String paymentJson) {
        // Builds {token, payment} from the order number and the re-parsed payment JSON and hands
        // its text to onError. If parsing fails, that is logged and whatever keys were set,
        // possibly token alone, are still sent.
        final JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("token", token);

            JSONObject paymentObject = new JSONObject(paymentJson);
            jsonObject.put("payment", paymentObject);
        } catch (Exception e) {
            Logger.e(e, logTag + " onPaymentUploadFail ex: token" + token);
            Logger.e(e, logTag + " onPaymentUploadFail ex: payment" + paymentJson);

        }

        PayCallbackManager.PayCallback payCall = PayCallbackManager.getInstance().getErrorCallback();
        if (payCall != null) {
            payCall.onError(jsonObject.toString());

            Logger.log(logTag + " onPaymentUploadFail jsonObject: " + jsonObject.toString());
        }
    }

}
