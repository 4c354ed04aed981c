// Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTAdManager: hands out the ad loader.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** The placeholder ads need no phone permission, so nothing is asked. */
    public void requestPermissionIfNecessary(Context context) {
    }
}
