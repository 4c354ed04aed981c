// Stands in for MVVMHabit's (me.goldze.mvvmhabit) KLog: only the members the app calls; writes to
// android.util.Log.
package me.goldze.mvvmhabit.utils;

import android.util.Log;

public final class KLog {

    private static final String DEFAULT_TAG = "KLog";

    public static void e(Object msg) {
        Log.e(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void e(String tag, Object... objects) {
        StringBuilder sb = new StringBuilder();
        for (Object object : objects) {
            sb.append(object);
        }
        Log.e(tag, sb.toString());
    }
}
