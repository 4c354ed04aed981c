// Stands in for MVVMHabit's (me.goldze.mvvmhabit) SPUtils: only the members the app calls. One
// SharedPreferences store.
package me.goldze.mvvmhabit.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtils {

    private static SPUtils sInstance;
    private SharedPreferences sp;

    public static synchronized SPUtils getInstance() {
        if (sInstance == null) {
            sInstance = new SPUtils("spUtils");
        }
        return sInstance;
    }

    private SPUtils(final String spName) {
        sp = Utils.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /**
     * @return 存在返回对应值，不存在返回默认值{@code ""}
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /**
     * @return 存在返回对应值，不存在返回默认值-1
     */
    public int getInt(String key) {
        return sp.getInt(key, -1);
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }
}
