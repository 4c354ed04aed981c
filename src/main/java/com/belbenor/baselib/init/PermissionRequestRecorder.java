package com.belbenor.baselib.init;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 权限申请记录: the time of the last start-up permission request, so a refused request is not
 * repeated on every start.
 */
public class PermissionRequestRecorder {
    private static final String SP_NAME = "permission_request";
    private static final String KEY_REQUEST_TIME = "request_time";
    /**
     * 48 小时内不重复申请
     */
    private static final long INTERVAL = 48 * 60 * 60 * 1000L;

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * True when no request was made yet, or the last one is at least 48 hours old.
     */
    public static boolean shouldCheckPermissions(Context context) {
        long last = preferences(context).getLong(KEY_REQUEST_TIME, 0);
        return last == 0 || System.currentTimeMillis() - last >= INTERVAL;
    }

    public static void saveRequestTime(long time) {
        preferences(GlobalApplication.getContext()).edit().putLong(KEY_REQUEST_TIME, time).apply();
    }
}
