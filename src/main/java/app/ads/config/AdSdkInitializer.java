/*
 * Sets up and starts the Pangle, Baidu and Tencent ad SDKs from a single process-wide instance.
 * Callers chain attach(application), then the setters, then start(). attach must come first
 * because start reads the main looper through appContext. The setters must come before start
 * because Pangle's config reads appName, pangleId and baiduId. start runs initAdSdks directly when
 * called on the main thread and otherwise hands it to MainHandler. Each SDK is started only when
 * AdsSlotManager returns a non-empty app SID for it.
 */
package app.ads.config;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import ads.slot.AdsSlotManager;

import com.pelnemex.common.MainHandler;
import com.baidu.mobads.AdView;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.comm.managers.GDTADManager;

public class AdSdkInitializer {
    /**
     * pangleId and baiduId stay null until their setters run; the getters return "" in place of
     * null.
     */
    private String pangleId = null;
    private String baiduId = null;
    /**
     * Static, so the one value is shared across instances even though setAppId assigns it through
     * this.
     */
    private static String appId;
    private static Context appContext;
    private static Application application;
    /**
     * Stays true until setAppId receives a non-empty string.
     */
    private boolean appIdMissing = true;
    private String appName;

    /**
     * The no-argument directDownloadNetworkType is used only for built-in config where the Baidu
     * id starts with "chn-" and the Pangle id is empty or also starts with "chn-". For example,
     * baiduId "chn-a" with a null pangleId takes the first branch, while a null baiduId becomes ""
     * and takes the second.
     */
    private TTAdConfig buildTtConfig(Context context, String ttSid) {
        TTAdConfig.Builder builder = new TTAdConfig.Builder()
                .appId(ttSid)
                .appName(appName)
                .useTextureView(true)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .supportMultiProcess(false)
                .asyncInit(true);
        String bdSid = baiduId == null ? "" : baiduId;
        String ttDownloadSid = pangleId == null ? "" : pangleId;
        if (AdsSlotManager.getInstance().isFromBuiltIn() &&
                bdSid.startsWith("chn-") && (TextUtils.isEmpty(ttDownloadSid) || ttDownloadSid.startsWith("chn-"))) {
            // 内置配置且 SID 以 chn- 开头时，使用不带参数的下载网络设置
            builder.directDownloadNetworkType();
        } else {
            builder.directDownloadNetworkType(4, 3);
        }

        return builder.build();
    }

    /**
     * The holder class is loaded on the first getInstance call, and class initialisation
     * guarantees exactly one instance.
     */
    private static class AdManagerHolder {
        private final static AdSdkInitializer INSTANCE = new AdSdkInitializer();
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static AdSdkInitializer getInstance() {
        return AdManagerHolder.INSTANCE;
    }

    /**
     * Starts the three SDKs in a fixed order, Pangle, Baidu, then Tencent, each using the
     * application context stored by attach.
     */
    private void initAdSdks() {
        initPangleSdk(getAppContext());
        initBaiduSdk(getAppContext());
        initTencentSdk(getAppContext());
    }

    private void initBaiduSdk(Context context) {
        String sid = AdsSlotManager.getInstance().getBdAppSid();
        if (!TextUtils.isEmpty(sid)) {
            AdView.setAppSid(context, sid);
        }
    }

    private void initPangleSdk(Context context) {
        String sid = AdsSlotManager.getInstance().getTtAppSid();
        if (!TextUtils.isEmpty(sid)) {
            TTAdSdk.init(context, buildTtConfig(context, sid));
        }
    }

    private void initTencentSdk(Context context) {
        String sid = AdsSlotManager.getInstance().getUnAppSid();
        if (!TextUtils.isEmpty(sid)) {
            GDTADManager.getInstance().initWith(context, sid);
        }
    }

    public AdSdkInitializer attach(Application application) {
        appContext = application.getApplicationContext();
        AdSdkInitializer.application = application;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public String getPangleId() {
        return pangleId == null ? "" : pangleId;
    }

    public String getBaiduId() {
        return baiduId == null ? "" : baiduId;
    }

    public AdSdkInitializer start() {
        // Compares thread ids to tell whether the caller is on the main looper's thread.
        if (Thread.currentThread().getId() == appContext.getMainLooper().getThread().getId()) {
            initAdSdks();
        } else {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    initAdSdks();
                }
            });
        }
        return this;
    }

    public boolean isAppIdMissing() {
        return appIdMissing;
    }

    public AdSdkInitializer setAppId(String appId) {
        this.appId = appId;
        // Passing null or "" leaves appIdMissing true.
        appIdMissing = TextUtils.isEmpty(this.appId);
        return this;
    }

    public AdSdkInitializer setPangleId(String pangleId) {
        this.pangleId = pangleId;
        return this;
    }

    public AdSdkInitializer setBaiduId(String baiduId) {
        this.baiduId = baiduId;
        return this;
    }


    public AdSdkInitializer setAppName(String appName) {
        this.appName = appName;
        return this;
    }
}
