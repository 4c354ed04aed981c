// Stands in for OkHttpUtils of hongyang's okhttputils (com.zhy:okhttputils), which no registry serves:
// the members the app calls, handing the requests to okhttp3.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OtherRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpUtils {
    /**
     * The hosts the app's base URLs name: service API, account host, payment gateway, upgrade
     * server, ad-slot server. With the system property backend.url set (e.g. http://127.0.0.1:8080),
     * a request to scheme://host/path?query for one of them goes to ${backend.url}/host/path?query.
     */
    private static final List<String> BACKEND_HOSTS = Arrays.asList(
            "service.example", "account.example", "gateway.example", "updates.example", "slots.example");

    private static volatile OkHttpUtils instance;

    private final OkHttpClient okHttpClient;

    private OkHttpUtils() {
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(toBackend(chain.request())))
                .build();
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    private static Request toBackend(Request request) {
        String backend = System.getProperty("backend.url");
        HttpUrl url = request.url();
        if (backend == null || !BACKEND_HOSTS.contains(url.host())) {
            return request;
        }
        String query = url.encodedQuery() == null ? "" : "?" + url.encodedQuery();
        return request.newBuilder().url(backend + "/" + url.host() + url.encodedPath() + query).build();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** The callbacks are delivered on the main thread. */
    public Executor getDelivery() {
        return r -> new Handler(Looper.getMainLooper()).post(r);
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static OtherRequestBuilder put() {
        return new OtherRequestBuilder("PUT");
    }
}
