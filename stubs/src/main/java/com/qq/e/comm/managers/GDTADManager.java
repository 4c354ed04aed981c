// Stand-in for Tencent GDT's com.qq.e.comm.managers.GDTADManager (no registry serves the SDK): keeps the app
// id it is started with; ads load only after initWith with a non-empty app id, as with the real SDK.
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private String appId;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        this.appId = appId;
        return isInitialized();
    }

    public boolean isInitialized() {
        return !TextUtils.isEmpty(appId);
    }
}
