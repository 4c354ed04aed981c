/*
 * Reads and writes booleans and ints in one private file, opened from the application context on
 * every call. Writes use apply, so they take effect in memory at once and reach disk later. A
 * missing key reads as false or 0, unless another int default is given.
 */
package com.pelnemex.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings, in one SharedPreferences file.
 */
public final class PreferenceUtils {

    /**
     * Package-visible so that AppInfo keeps its uuid in the same file.
     */
    static final String FILE_NAME = "common_preferences";

    private PreferenceUtils() {}

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        return preferences(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }
}
