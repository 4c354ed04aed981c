// Stands in for RequestCall of hongyang's okhttputils (com.zhy:okhttputils): runs one request on the
// OkHttpUtils client, either blocking or with the callback on the main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    // No caller gives a request id (zhy's id(int)), so every callback gets 0.
    private static final int ID = 0;

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public Response execute() throws IOException {
        return OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute();
    }

    public void execute(final Callback callback) {
        final Executor delivery = OkHttpUtils.getInstance().getDelivery();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                delivery.execute(() -> callback.onError(call, e, ID));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!callback.validateReponse(response, ID)) {
                    // The body stays open until onError has run, so it can still read the reply.
                    IOException e = new IOException("request failed , reponse's code is : " + response.code());
                    delivery.execute(() -> {
                        callback.onError(call, e, ID);
                        response.close();
                    });
                    return;
                }
                try {
                    Object result = callback.parseNetworkResponse(response, ID);
                    delivery.execute(() -> callback.onResponse(result, ID));
                } catch (Exception e) {
                    delivery.execute(() -> callback.onError(call, e, ID));
                } finally {
                    response.close();
                }
            }
        });
    }
}
