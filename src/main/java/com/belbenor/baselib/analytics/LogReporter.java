/*
 * Sends analytics events to an Aliyun Log Service store through one shared client. The singleton's
 * constructor reads the app context, version name, device uuid, country and language once and
 * builds the client. Each report call then builds a Log that carries those four values plus the
 * event fields, and hands it to send. send wraps the Log in a LogGroup and posts it
 * asynchronously.
 */
package com.belbenor.baselib.analytics;

import android.content.Context;

import com.aliyun.sls.android.sdk.ClientConfiguration;
import com.aliyun.sls.android.sdk.LOGClient;
import com.aliyun.sls.android.sdk.LogException;
import com.aliyun.sls.android.sdk.SLSLog;
import com.aliyun.sls.android.sdk.core.auth.PlainTextAKSKCredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.model.Log;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;
import com.pelnemex.common.AppInfo;
import com.pelnemex.common.RegionUtils;
import com.belbenor.baselib.init.GlobalApplication;

import java.util.Map;

/**
 * 日志上报
 */
public class LogReporter {
    /**
     * When true, both report methods return before building a log.
     */
    private boolean disabled = false;
    private Context context;
    private String version;
    private String uuid;
    private String country;
    private String language;
    private LOGClient client;

    private static class InstanceHolder {
        public static final LogReporter INSTANCE = new LogReporter();
    }

    public static LogReporter getInstance() {
        return LogReporter.InstanceHolder.INSTANCE;
    }

    /**
     * Runs once, on the first getInstance call, so GlobalApplication must already have its
     * context. Values read here are never refreshed, so a region or language change after this
     * point does not show in reports.
     */
    private LogReporter() {
        context = GlobalApplication.getContext();
        version = GlobalApplication.getVersionName();
        uuid = AppInfo.getUuid(context);
        country = RegionUtils.getCountry();
        language = RegionUtils.getLanguage();
        client = createClient(context);
    }

    private LOGClient createClient(Context context) {
        // 初始化阿里云日志sdk
        // AK/SK鉴权类
        PlainTextAKSKCredentialProvider credentialProvider = new PlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");

        // 配置类
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 请求失败后最大重试次数2次
        conf.setCachable(false);
        conf.setConnectType(ClientConfiguration.NetworkPolicy.WWAN_OR_WIFI);

        SLSLog.enableLog();

        return new LOGClient(context, "cn-hongkong.log.aliyuncs.com", credentialProvider, conf);
    }

    public void reportEvent(String event) {
        // Sends the event name with the constant value "1", so plain events differ only by their
        // key.
        reportEventWithValue(event, "1");
    }

    public void reportEventWithValue(String eventKey, String eventValue) {
        if (disabled) return;
        Log log= new Log();
        log.PutContent("__uuid__", uuid);
        log.PutContent("__version__", version);
        log.PutContent("__country__", country);
        log.PutContent("__language__", language);
        log.PutContent(eventKey, eventValue);
        send(log);
    }


    public void reportMap(Map<String, String> eventMap) {
        if (disabled) return;
        Log log= new Log();
        log.PutContent("__uuid__", uuid);
        log.PutContent("__version__", version);
        log.PutContent("__country__", country);
        log.PutContent("__language__", language);
        // Event pairs go in after the four common fields. The map must be non-null, because its
        // entry set is read directly.
        for (Map.Entry<String, String> entry: eventMap.entrySet()) {
            log.PutContent(entry.getKey(), entry.getValue());
        }
        send(log);
    }

    /**
     * Each call posts a group with exactly one log. asyncPostLog returns at once, and the
     * callbacks below take no action on the outcome. A LogException from building or queuing the
     * request is printed rather than passed to the caller.
     */
    private void send(Log log) {
        LogGroup logGroup=new LogGroup();// 写入Log
        logGroup.PutLog(log);
        try {
            PostLogRequest put;
            put = new PostLogRequest("wx-user-behavior", "432", logGroup);
            client.asyncPostLog(put, new CompletedCallback<PostLogRequest, PostLogResult>() {
                @Override
                public void onFailure(PostLogRequest request, LogException exception) {

                }

                @Override
                public void onSuccess(PostLogRequest request, PostLogResult result) {
                }
            });
        } catch (LogException e) {
            e.printStackTrace();
        }
    }
}
