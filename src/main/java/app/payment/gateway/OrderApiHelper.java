/*
 * Sends payment-gateway requests for Alipay, WeChat Pay, PayPal and Google Play orders and parses
 * the replies with Gson. Several create methods first enrich the caller's JSON with channel and
 * language fields taken from AppConfig. Each request is built on one fixed base URL and carries a
 * Bearer Authorization header. Most also encrypt the body, sign it into an X-Encrypt header and
 * decrypt the reply before parsing. Calls execute synchronously on the caller's thread, and most
 * public methods return null when any step throws.
 */
package app.payment.gateway;

import android.text.TextUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.OtherRequestBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import app.config.AppConfig;

import com.pelnemex.common.RegionUtils;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.payment.bean.AliPayBean;
import com.pelnemex.payment.bean.AlipayAgreementTransactionBean;
import com.pelnemex.payment.bean.GooglePostInfo;
import com.pelnemex.payment.bean.OrderBean;
import com.pelnemex.payment.bean.PayPalTransactionBean;
import com.pelnemex.payment.bean.SubscriptionBean;
import com.pelnemex.payment.bean.TransactionBean;
import com.pelnemex.payment.bean.TransactionResult;
import com.pelnemex.payment.bean.WechatPayBean;
import com.google.gson.Gson;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderApiHelper {
    private static String tag = "OrderApiHelper";

    //创建支付宝免密支付模式的订单
    public static AlipayAgreementTransactionBean createAlipayAgreementTransaction(String accessToken, String product) {
        String productJson = addCommonChannelInfo(product);
        Logger.debug(tag, "createAlipayAgreementTransaction productJson:" + productJson);

        String url = buildUrl("/transactions/alipayagreement");

        OkHttpRequestBuilder requestBuilder = OkHttpUtils.postString();
        requestBuilder.url(url);
        PostStringBuilder request = (PostStringBuilder) requestBuilder;
        // The auth header goes on first, then applyPostEncryption sets both the signature and the
        // encrypted content. The signature covers this exact url string, so the url must not
        // change afterwards.
        addAuthHeaderForPost(request, accessToken);
        applyPostEncryption(request, url, productJson);
        String body;
        try {
            Response response = request.build().execute();
            // A reply with no body throws here and lands in the catch, which yields null.
            body = response.body().string();
            //解密body
            body = decryptResponse(body);
            return new Gson().fromJson(body, AlipayAgreementTransactionBean.class);
        } catch (Exception ex) {
            Logger.error(ex, tag + " createAlipayAgreementTransaction ex: " + ex.toString());
        }
        return null;
    }

    /**
     * Every reply in this class goes through decrypt2 except getSubscriptionInfo's, which is
     * parsed raw.
     */
    private static String decryptResponse(String body) {
        return WxGatewayCipher.decrypt2(body);
    }

    //创建订单成功以后,使用orderID 去获取订单信息
    public static AliPayBean getAliOrderInfo(String accessToken, String transactionId) {
        JSONObject orderObject = new JSONObject();
        try {
            orderObject.put("payment_method", "app");
            orderObject.put("transaction_id", transactionId);
        } catch (Exception ignored) {
        }
        String orderJson = orderObject.toString();
        Logger.debug(tag, "getAliOrderInfo orderJson = " + orderJson);
        AliPayBean alipay = requestAliOrderInfo(accessToken, transactionId, orderJson);
        return alipay;
    }

    /**
     * Posts the prepared JSON without channel or language enrichment. On failure it logs body as
     * last assigned, raw or decrypted, and returns null.
     */
    private static AliPayBean requestAliOrderInfo(String accessToken, String orderId, String orderJson) {
        AliPayBean aliPayBean = null;
        String url = buildUrl("/providers/alipay/transactions");

        OkHttpRequestBuilder requestBuilder = OkHttpUtils.postString();
        requestBuilder.url(url);
        PostStringBuilder request = (PostStringBuilder) requestBuilder;
        addAuthHeaderForPost(request, accessToken);
        applyPostEncryption(request, url, orderJson);
        String body = null;
        try {
            Response response = request.build().execute();
            body = response.body().string();
            //解密body
            body = decryptResponse(body);
            aliPayBean = new Gson().fromJson(body, AliPayBean.class);
        } catch (Exception ex) {
            Logger.error(ex, tag + " getAliOrderInfo ex: " + body);
        }
        return aliPayBean;
    }

    /**
     * The path is appended as given, so "/transactions/" plus an id yields that id's resource
     * under the base.
     */
    private static String buildUrl(String path) {
        return "https://gateway.example/base/payment" + path;
    }

    /**
     * GET has no body, so the signature is computed over an empty string.
     */
    private static void applyGetEncryption(GetBuilder builder, String fullUrl) {
        String authHeader = WxGatewayCipher.buildSignatureHeader(fullUrl, "GET", "");
        builder.addHeader("Content-Type", "text/plain");
        builder.addHeader("X-Encrypt", authHeader);
    }

    /**
     * Encrypts first and then signs the ciphertext, so the signature matches the body actually
     * sent. Content-Type is text/plain because the body is an encrypted string, not JSON.
     */
    private static void applyPostEncryption(PostStringBuilder builder, String fullUrl, String json) {
        String encryptedBody = WxGatewayCipher.encrypt2(json);
        String authHeader = WxGatewayCipher.buildSignatureHeader(fullUrl, "POST", encryptedBody);
        builder.addHeader("Content-Type", "text/plain");
        builder.addHeader("X-Encrypt", authHeader);
        builder.content(encryptedBody);
    }

    /**
     * Same steps as the POST variant, but it signs with method PUT and attaches the ciphertext
     * through requestBody.
     */
    private static void applyPutEncryption(OtherRequestBuilder builder, String fullUrl, String json) {
        String encryptedBody = WxGatewayCipher.encrypt2(json);
        String authHeader = WxGatewayCipher.buildSignatureHeader(fullUrl, "PUT", encryptedBody);
        builder.addHeader("Content-Type", "text/plain");
        builder.addHeader("X-Encrypt", authHeader);
        builder.requestBody(encryptedBody);
    }

    //创建订单
    public static TransactionBean createTransaction(String accessToken, String product) {
        String productJson = addLanguageInfo(addChannelInfo(product));
        Logger.debug(tag, "createTransaction productJson:" + productJson);
        String url = buildUrl("/transactions/");

        OkHttpRequestBuilder requestBuilder = OkHttpUtils.postString();
        requestBuilder.url(url);
        PostStringBuilder request = (PostStringBuilder) requestBuilder;
        addAuthHeaderForPost(request, accessToken);
        applyPostEncryption(request, url, productJson);
        String body;
        try {
            Response response = request.build().execute();
            body = response.body().string();
            //解密body
            body = decryptResponse(body);

            return new Gson().fromJson(body, TransactionBean.class);
        } catch (Exception ex) {
            Logger.error(ex, tag + " createTransaction ex: " + ex.toString());
        }
        return null;
    }

    //带上app category 和 attribution_id
    private static String addChannelInfo(String productJson) {
        // apptype is added only when the caller left it out, while track_info.attribution_id is
        // always written. If parsing fails, the input comes back unchanged. Example:
        // {"product_id":"p"} with category c and tracking id t becomes
        // {"product_id":"p","apptype":"c","track_info":{"attribution_id":"t"}}.
        String category = AppConfig.getInstance().getCategory();
        String attributionId = AppConfig.getInstance().getTrackingId();
        try {
            JSONObject jsonObject = new JSONObject(productJson);
            if (!jsonObject.has("apptype")) {
                jsonObject.put("apptype", category);
                productJson = jsonObject.toString();
            }
            JSONObject jsonTrack = jsonObject.optJSONObject("track_info");
            // optJSONObject gives null for a missing or non-object track_info, and either case is
            // replaced by a fresh object.
            if (jsonTrack == null) {
                jsonTrack = new JSONObject();
                jsonObject.put("track_info", jsonTrack);
            }
            jsonTrack.put("attribution_id", attributionId);
            productJson = jsonObject.toString();
        } catch (Exception ex) {
            Logger.error(ex, tag + " addChannelInfo apptype ex:");
        }
        return productJson;
    }

    //带上支付宝免密订阅模式需要的渠道信息
    private static String addCommonChannelInfo(String productJson) {
        // Copies product_id and quantity from the first product element to top level. It adds
        // apptype and pro_id only when they are non-empty and absent, and always overwrites
        // language, provider_type "1" and device "app". Example:
        // {"product":[{"product_id":"p1","quantity":2}]} gains product_id "p1" and quantity 2 next
        // to those fields. The string is rebuilt only at the end, so any exception, such as a
        // non-object first element, returns the input unchanged.
        String category = AppConfig.getInstance().getCategory();
        String proId = AppConfig.getInstance().getProId();
        try {
            JSONObject jsonObject = new JSONObject(productJson);
            JSONArray productArray = jsonObject.optJSONArray("product");
            if (null != productArray && productArray.length()>0){
                JSONObject product = productArray.optJSONObject(0);
                jsonObject.put("product_id", product.opt("product_id"));
                jsonObject.put("quantity", product.opt("quantity"));
            }
            // TextUtils.isEmpty treats null and "" alike, so an unset or empty category adds
            // nothing.
            if (!TextUtils.isEmpty(category) && !jsonObject.has("apptype")) {
                jsonObject.put("apptype", category);
            }
            if (!TextUtils.isEmpty(proId) && !jsonObject.has("pro_id")) {
                jsonObject.put("pro_id", proId);
            }
            jsonObject.put("language", RegionUtils.getLanguage());
            jsonObject.put("provider_type", "1");
            jsonObject.put("device", "app");
            productJson = jsonObject.toString();
        } catch (Exception ex) {
            Logger.error(ex, tag + " addAlipayAgreementChannelInfo ex:");
        }
        return productJson;
    }

    //带上paypal渠道信息
    private static String addPayPalChannelInfo(String productJson, boolean isTestMode) {
        // Works like addCommonChannelInfo, with three differences: nothing is flattened, a
        // caller's language is kept, and is_test "1" is added only in test mode. Any failure
        // returns the input unchanged.
        String category = AppConfig.getInstance().getCategory();
        String proId = AppConfig.getInstance().getProId();
        try {
            JSONObject jsonObject = new JSONObject(productJson);
            if (!TextUtils.isEmpty(category) && !jsonObject.has("apptype")) {
                jsonObject.put("apptype", category);
            }
            if (!TextUtils.isEmpty(proId) && !jsonObject.has("pro_id")) {
                jsonObject.put("pro_id", proId);
            }
            if (!jsonObject.has("language")) {
                jsonObject.put("language", RegionUtils.getLanguage());
            }
            if (isTestMode) {
                jsonObject.put("is_test", "1");
            }

            productJson = jsonObject.toString();
        } catch (Exception ex) {
            Logger.error(ex, tag + " addPayPalChannelInfo ex:");
        }
        return productJson;
    }

    //带上语言信息
    private static String addLanguageInfo(String productJson) {
        // Fills only an absent language key, so a caller's language wins. Invalid JSON is logged
        // and returned as is.
        String language = RegionUtils.getLanguage();

        try {
            JSONObject jsonObject = new JSONObject(productJson);

            if (!jsonObject.has("language")) {
                jsonObject.put("language", language);
                productJson = jsonObject.toString();
            }

        } catch (Exception ex) {
            Logger.error(ex, tag + " addLanguageInfo apptype ex:");
        }

        return productJson;
    }

    //create google pay transactions
    public static TransactionResult postGooglePayTransactions(String accessToken, String product) {
        // Posts to the Google Play endpoint after adding channel and language. The status code is
        // only logged, so an error reply whose decrypted body parses still becomes a
        // TransactionResult. null comes back only when a step throws.
        product = addLanguageInfo(addChannelInfo(product));
        String orderUrl = buildUrl("/providers/googleplay/transactions");

        OkHttpRequestBuilder requestBuilder = OkHttpUtils.postString();
        requestBuilder.url(orderUrl);
        PostStringBuilder request = (PostStringBuilder) requestBuilder;
        addAuthHeaderForPost(request, accessToken);
        applyPostEncryption(request, orderUrl, product);

        String body = null;
        try {
            Response response = request.build().execute();
            body = response.body().string();
            body = decryptResponse(body);

            Logger.debug(tag, "postGooglePayTransactions response code: " + response.code() + ",body" + body);

            return new Gson().fromJson(body, TransactionResult.class);
        } catch (Exception ex) {
            Logger.error(ex, tag + " postGooglePayTransactions ex: " + body);
        }

        return null;
    }

    //create google pay transactions with info
    public static GooglePostInfo postGooglePayTransactionsWithInfo(String accessToken, String product) {
        // Never returns null. The HTTP status goes into errorCode, and the raw, still-encrypted
        // body goes into errorMsg before decryption. A later exception overwrites errorMsg with
        // its message and leaves result unset.
        GooglePostInfo googlePostInfo = new GooglePostInfo();

        try {
            product = addLanguageInfo(addChannelInfo(product));
            String orderUrl = buildUrl("/providers/googleplay/transactions");

            OkHttpRequestBuilder requestBuilder = OkHttpUtils.postString();
            requestBuilder.url(orderUrl);
            PostStringBuilder request = (PostStringBuilder) requestBuilder;
            addAuthHeaderForPost(request, accessToken);
            applyPostEncryption(request, orderUrl, product);

            Response response = request.build().execute();
            // The status is recorded before the body is read, so it survives a later read or parse
            // failure.
            googlePostInfo.setErrorCode(response.code());
            String body = response.body().string();
            googlePostInfo.setErrorMsg(body);
            body = decryptResponse(body);

            Logger.debug(tag, "postGooglePayTransactions response code: " + response.code() + ", body: " + body);

            TransactionResult transactionResult = new Gson().fromJson(body, TransactionResult.class);
            googlePostInfo.setResult(transactionResult);
        } catch (Exception ex) {
            googlePostInfo.setErrorMsg(ex.getMessage());
            Logger.error(ex, tag + " postGooglePayTransactions ex: " + ex.getMessage());
        }

        return googlePostInfo;
    }

    private static void addAuthHeaderForPost(PostStringBuilder builder, String accessToken) {
        builder.addHeader("Authorization", toBearerToken(accessToken));
    }

    private static void addAuthHeaderForGet(GetBuilder builder, String accessToken) {
        builder.addHeader("Authorization", toBearerToken(accessToken));
    }

    private static void addAuthHeaderForPut(OtherRequestBuilder builder, String accessToken) {
        builder.addHeader("Authorization", toBearerToken(accessToken));
    }

    /**
     * Plain GET with the id appended to the path. It is signed over an empty body, and the reply
     * is decrypted; returns null on failure.
     */
    public static OrderBean getOrderInfo(String accessToken, String orderId) {
        String url = buildUrl("/transactions/" + orderId);
        Logger.debug(tag, "getOrderInfo url = " + url);

        OkHttpRequestBuilder requestBuilder = OkHttpUtils.get();
        requestBuilder.url(url);
        GetBuilder request = (GetBuilder) requestBuilder;
        addAuthHeaderForGet(request, accessToken);
        applyGetEncryption(request, url);

        String body = null;
        try {
            Response response = request.build().execute();
            body = response.body().string();
            //解密body
            body = decryptResponse(body);
            return new Gson().fromJson(body, OrderBean.class);
        } catch (Exception ex) {
            Logger.error(ex, tag + " getOrderInfo ex: " + body);
        }
        return null;
    }

    /**
     * Shared by the three auth helpers; a null token becomes the string "Bearer null".
     */
    private static String toBearerToken(String accessToken) {
        return "Bearer " + accessToken;
    }

    //Paypal创建订单
    public static PayPalTransactionBean createPayPalTransaction(String accessToken, String product) {
        // Adds the PayPal channel fields, including is_test when AppConfig test mode is on, then
        // posts to the Android PayPal endpoint. Returns null on failure.
        String productJson = addPayPalChannelInfo(product, AppConfig.getInstance().isTestMode());
        Logger.debug(tag, "createPayPalTransaction productJson:" + productJson);
        String url = buildUrl("/providers/paypal/android/transactions");

        OkHttpRequestBuilder requestBuilder = OkHttpUtils.postString();
        requestBuilder.url(url);
        PostStringBuilder request = (PostStringBuilder) requestBuilder;
        addAuthHeaderForPost(request, accessToken);
        applyPostEncryption(request, url, productJson);
        String body;
        try {
            Response response = request.build().execute();
            body = response.body().string();
            //解密body
            body = decryptResponse(body);
            return new Gson().fromJson(body, PayPalTransactionBean.class);
        } catch (Exception ex) {
            Logger.error(ex, tag + " createPayPalTransaction ex: " + ex.toString());
        }
        return null;
    }

    // POST /providers/paypal/transactions
    public static TransactionResult postPayPalTransactions(String accessToken, String product) {
        // Unlike createPayPalTransaction, this uses the generic channel and language enrichment
        // and a different endpoint, and returns a TransactionResult.
        product = addLanguageInfo(addChannelInfo(product));
        String url = buildUrl("/providers/paypal/transactions");

        OkHttpRequestBuilder requestBuilder = OkHttpUtils.postString();
        requestBuilder.url(url);
        PostStringBuilder request = (PostStringBuilder) requestBuilder;
        addAuthHeaderForPost(request, accessToken);
        applyPostEncryption(request, url, product);

        String body = null;
        try {
            Response response = request.build().execute();
            body = response.body().string();
            body = decryptResponse(body);

            Logger.debug(tag, "postPayPalTransactions response code: " + response.code() + ",body" + body);
            return new Gson().fromJson(body, TransactionResult.class);
        } catch (Exception ex) {
            Logger.error(ex, tag + " postPayPalTransactions ex: " + body);
        }

        return null;
    }

    //微信支付
    public static WechatPayBean getWechatPayOrderInfo(String accessToken, String paymentAccount, String ordersn, String appId) {
        // Builds the request from the payment account, order number and app id with payment_method
        // "app", and sends it without enrichment. The empty catch covers the checked JSONException
        // that put declares.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("paymentAccount", paymentAccount);
            jsonObject.put("payment_method", "app");
            jsonObject.put("transaction_id", ordersn);
            jsonObject.put("app_id", appId);
        } catch (Exception ignored) {
        }
        String wechatJson = jsonObject.toString();
        Logger.debug(tag, "getWechatPayOrderInfo orderJson = " + wechatJson);
        WechatPayBean wechatPayBean = requestWechatPayOrderInfo(accessToken, wechatJson);
        return wechatPayBean;
    }

    private static WechatPayBean requestWechatPayOrderInfo(String accessToken, String orderJson) {
        WechatPayBean wechatPayBean = null;
        String url = buildUrl("/providers/wechat/transactions");

        OkHttpRequestBuilder requestBuilder = OkHttpUtils.postString();
        requestBuilder.url(url);
        PostStringBuilder request = (PostStringBuilder) requestBuilder;
        addAuthHeaderForPost(request, accessToken);
        applyPostEncryption(request, url, orderJson);
        String body = null;
        try {
            Response response = request.build().execute();
            body = response.body().string();
            //解密body
            body = decryptResponse(body);
            wechatPayBean = new Gson().fromJson(body, WechatPayBean.class);
        } catch (Exception ex) {
            Logger.error(ex, tag + " getWechatPayOrderInfo ex: " + body);
        }
        return wechatPayBean;
    }

    //获取当前用户的订阅信息
    public static SubscriptionBean getSubscriptionInfo(String accessToken, String userId) {
        // Sends only the Authorization header, with no X-Encrypt signature, and parses the body
        // without decrypting it. Returns null on failure.
        String url = buildUrl("/users/" + userId + "/subscription");
        Logger.debug(tag, "getSubscriptionInfo url = " + url);

        OkHttpRequestBuilder requestBuilder = OkHttpUtils.get();
        requestBuilder.url(url);
        GetBuilder request = (GetBuilder) requestBuilder;
        addAuthHeaderForGet(request, accessToken);
        String body = null;
        try {
            Response response = request.build().execute();
            body = response.body().string();
            return new Gson().fromJson(body, SubscriptionBean.class);
        } catch (Exception ex) {
            Logger.error(ex, tag + " getOrderInfo ex: " + body);
        }
        return null;
    }

    public static TransactionResult putTransactions(String accessToken, String orderId, String json) {
        // Sends json as given, with no channel or language fields added, as an encrypted and
        // signed PUT to the transaction's path. Returns null on failure.
        String url = buildUrl("/transactions/" + orderId);
        OkHttpRequestBuilder requestBuilder = OkHttpUtils.put();
        requestBuilder.url(url);
        OtherRequestBuilder request = (OtherRequestBuilder) requestBuilder;
        addAuthHeaderForPut(request, accessToken);
        applyPutEncryption(request, url, json);

        String body = null;
        try {
            Response response = request.build().execute();
            body = response.body().string();
            body = decryptResponse(body);

            Logger.debug(tag, "putTransactions response code: " + response.code() + ",body" + body);
            return new Gson().fromJson(body, TransactionResult.class);
        } catch (Exception ex) {
            Logger.error(ex, tag + " putTransactions ex: " + body);
        }

        return null;
    }
}
