/*
 * Sends a one-time HTTP GET activation report, but only when the app's "category" metadata is
 * "ads-douyin" and the stored "callbackAd" flag is not false. The request runs asynchronously. A
 * response delivered to onResponse sets the flag to false, so later calls skip the request. An
 * error only logs, leaving the flag set so the next call tries again. One shared instance is
 * reached through getInstance().
 */
package com.belbenor.main.ad;

import android.content.Context;
import android.util.Log;

import com.pelnemex.common.AppInfo;
import com.pelnemex.common.metadata.MetaDataUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import me.goldze.mvvmhabit.utils.SPUtils;

import okhttp3.Call;

/**
 * 描述：广告回传类
 */

public class AdCallbackManager {
    private AdCallbackManager() {}

    /**
     * The holder class is loaded on the first getInstance() call, and JVM class initialization
     * creates INSTANCE exactly once, even across threads.
     */
    private static class SingletonHolder {
        public static final AdCallbackManager INSTANCE = new AdCallbackManager();
    }

    public static AdCallbackManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Stores false under "callbackAd", which stops every later report.
     */
    private void disableCallback() {
        SPUtils.getInstance().put("callbackAd", false);
    }


    //抖音广告激活回调上报
    public void trackDouyinActivation(Context context) {
        // Defaults to true, so a fresh install with no stored key still sends the report.
        if (SPUtils.getInstance().getBoolean("callbackAd", true)) {
            // Calling equals on the literal keeps this false, not throwing, when the metadata key
            // is absent.
            if ("ads-douyin".equals(MetaDataUtil.getString(context.getApplicationContext(), "category"))) {
                HashMap<String, String> params = new HashMap<>();
                params.put("callback", "YOUR_AD_CALLBACK");
                params.put("event_type", "0");
                params.put("imei", AppInfo.getImei(context));
                params.put("signature", "YOUR_AD_SIGNATURE");

                OkHttpRequestBuilder requestBuilder = OkHttpUtils.get();
                requestBuilder.url("http://ad.toutiao.com/track/activate/");
                // The cast depends on OkHttpUtils.get() returning a GetBuilder; any other builder
                // type would throw ClassCastException here.
                GetBuilder formBuilder = (GetBuilder) requestBuilder;
                formBuilder.params(params);
                // execute is asynchronous, so this method returns before either callback runs.
                formBuilder.build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The flag is not cleared here, so the report is attempted again on the
                        // next call.
                        Log.i("douYinCallback", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("douYinCallback", response);
                        // Called only after a response arrives, so the report stays enabled until
                        // one attempt gets through.
                        disableCallback();
                    }
                });
            }
        }
    }
}
