package com.pelnemex.common.info;

import android.content.Context;

import com.pelnemex.common.AppContext;
import com.pelnemex.common.AppInfo;
import com.pelnemex.common.info.device.DeviceInfoManager;

/**
 * Collects the device information once the user has agreed to the privacy policy; before that
 * nothing is read.
 */
public final class CommonInfoManager {

    private static final CommonInfoManager instance = new CommonInfoManager();

    private volatile boolean initialized;

    public static CommonInfoManager getInstance() {
        return instance;
    }

    private CommonInfoManager() {}

    public synchronized void init() {
        if (initialized) {
            return;
        }
        Context context = AppContext.get();
        if (context == null) {
            return;
        }
        AppInfo.getUuid(context);
        DeviceInfoManager.getInstance().loadPhoneInfo();
        initialized = true;
    }
}
