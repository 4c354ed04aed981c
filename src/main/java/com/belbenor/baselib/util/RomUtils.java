/*
 * Each public check hands its names to is, which lower-cases both build fields with Locale.ROOT
 * and answers true on the first substring hit in either.
 */
package com.belbenor.baselib.util;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Tells the phone vendor's ROM apart by the build's manufacturer and brand.
 */
public class RomUtils {

    private static boolean is(String... names) {
        // A null or empty field becomes "", which contains none of the names, so it never matches
        // and toLowerCase is never called on null.
        String manufacturer = TextUtils.isEmpty(Build.MANUFACTURER) ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        String brand = TextUtils.isEmpty(Build.BRAND) ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
        for (String name : names) {
            if (manufacturer.contains(name) || brand.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHuawei() {
        return is("huawei", "honor");
    }

    public static boolean isXiaomi() {
        return is("xiaomi", "redmi");
    }

    public static boolean isOppo() {
        return is("oppo", "realme", "oneplus");
    }

    public static boolean isVivo() {
        return is("vivo", "iqoo");
    }
}
