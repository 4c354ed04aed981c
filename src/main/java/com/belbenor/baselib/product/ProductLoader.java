/*
 * Fetches the product list for one payment channel from the API and caches it in ProductStore.
 * Each public method passes a channel name to loadProduct. loadProduct builds a GET request to
 * /products/list/<name> with app type, version code, language and product type, and runs it
 * asynchronously. It then parses the JSON into a ProductBean and calls the matching ProductStore
 * save method, which persists the bean and notifies observers. Network errors and parse failures
 * are only logged.
 */
package com.belbenor.baselib.product;

import com.pelnemex.common.RegionUtils;
import com.pelnemex.common.logger.Logger;
import com.belbenor.baselib.business.product.bean.ProductBean;
import com.belbenor.baselib.init.GlobalApplication;
import com.belbenor.baselib.net.api.ApiRequestHelper;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ProductLoader {
    private static String TAG = "ProductHelper";
    private static String platform = "android";

    public static void loadPelnemexCnProduct() {
        loadProduct("Pelnemex-CN", platform);
    }

    public static void loadGooglePlayProduct() {
        loadProduct("GooglePlay", platform);
    }

    public static void loadPayPalProduct() {
        loadProduct("PayPal", platform);
    }

    private static void loadProduct(String product, String platform) {
        buildProductRequest(product, platform).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e, "asyncLoadProduct");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Gson returns null for an empty body, so an empty response stores nothing.
                    ProductBean productBean = new Gson().fromJson(response, ProductBean.class);
                    if (productBean != null) {
                        // The case chosen here also decides the storage key: a "GooglePlay"
                        // response is saved through saveGooglePayProduct, which stores it as
                        // "GooglePay". A name that matches no case is dropped without a log entry.
                        switch (product) {

                            case "GooglePlay":
                                ProductStore.getInstance().saveGooglePayProduct(productBean);
                                break;
                            case "Pelnemex-CN":
                                ProductStore.getInstance().savePelnemexCnProduct(productBean);
                                break;
                            case "Avangate":
                                ProductStore.getInstance().saveAvangateProduct(productBean);
                                break;
                            case "PayPal":
                                ProductStore.getInstance().savePayPalProduct(productBean);
                                break;
                        }
                    }
                } catch (Exception e) {
                    Logger.e(e, TAG + " asyncLoadProduct " + product);
                }
            }
        });
    }

    private static GetBuilder buildProductRequest(String product, String platform) {
        String api = "/products/list/" + product;
        OkHttpRequestBuilder builder = OkHttpUtils.get();
        builder.url(ApiRequestHelper.buildApiUrl(api));
        // okhttputils' get() builds a GetBuilder, so this cast holds and gives access to addParams
        // for query parameters.
        GetBuilder request = (GetBuilder) builder;
        request.addParams("app_type", platform);
        request.addParams("app_version", String.valueOf(GlobalApplication.getVersionCode()));
        request.addParams("lang", RegionUtils.getLanguage());
        ApiRequestHelper.addProductType(request);
        return request;
    }
}
