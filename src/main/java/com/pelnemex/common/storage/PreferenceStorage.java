/*
 * Reads and writes booleans, longs and strings in a private SharedPreferences file named by the
 * caller. The file is opened from AppContext on every call.
 */
package com.pelnemex.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnemex.common.AppContext;

/**
 * Values kept in named SharedPreferences files ("setting_info", "base_info" ...).
 */
public final class PreferenceStorage {

    private static final PreferenceStorage instance = new PreferenceStorage();

    public static PreferenceStorage getInstance() {
        return instance;
    }

    private PreferenceStorage() {}

    /**
     * Needs AppContext.get() to be non-null; a null context makes this call throw
     * NullPointerException.
     */
    private SharedPreferences file(String name) {
        return AppContext.get().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String file, String key, boolean defValue) {
        return file(file).getBoolean(key, defValue);
    }

    public void putBoolean(String file, String key, boolean value) {
        // apply() writes to disk asynchronously. A get right after a put in this process already
        // sees the new value, but the disk write may still be pending.
        file(file).edit().putBoolean(key, value).apply();
    }

    public long getLong(String file, String key, long defValue) {
        return file(file).getLong(key, defValue);
    }

    public void putLong(String file, String key, long value) {
        file(file).edit().putLong(key, value).apply();
    }

    public String getString(String file, String key, String defValue) {
        return file(file).getString(key, defValue);
    }

    public void putString(String file, String key, String value) {
        file(file).edit().putString(key, value).apply();
    }
}
