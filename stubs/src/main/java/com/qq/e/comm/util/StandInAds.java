// Part of the Tencent GDT stand-in (no such class in the SDK): what its placeholder ads share (the placeholder
// itself is standin.AdPlaceholder). Loads answer on the main thread, and a "video" plays five seconds.
package com.qq.e.comm.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;

public final class StandInAds {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    public static final long VIDEO_MILLIS = 5000;

    private StandInAds() {
    }

    /** The error a load of posId meets, or null when the placeholder ad can be served. */
    public static AdError loadError(String posId) {
        if (!GDTADManager.getInstance().isInitialized()) return new AdError(2003, "sdk not initialized");
        if (TextUtils.isEmpty(posId)) return new AdError(4001, "pos id is empty");
        return null;
    }
}
