// Part of the Baidu Mobads stand-in (no such class in the SDK): what its placeholder ads share (the placeholder
// itself is standin.AdPlaceholder). Loads answer on the main thread, and a "video" plays five seconds.
package com.baidu.mobads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class StandInAds {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    public static final long VIDEO_MILLIS = 5000;
    static String appSid;

    private StandInAds() {
    }

    /** The message of a failed load of adPlaceId, or null when the placeholder ad can be served. */
    public static String loadError(String adPlaceId) {
        if (TextUtils.isEmpty(appSid)) return "appsid is empty";
        if (TextUtils.isEmpty(adPlaceId)) return "ad place id is empty";
        return null;
    }
}
