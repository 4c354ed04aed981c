// Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTAdSdk (no registry serves the SDK): keeps the app id it
// is started with; ads load only after init with a non-empty app id, as with the real SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    private static TTAdConfig config;

    private TTAdSdk() {
    }

    public static TTAdManager init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        return MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    static boolean isInitSuccess() {
        return config != null && !TextUtils.isEmpty(config.getAppId());
    }
}
