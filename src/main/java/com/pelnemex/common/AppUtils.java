/*
 * Tells whether a package is installed by asking PackageManager for its info.
 */
package com.pelnemex.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Other apps on the device.
 */
public final class AppUtils {

    private AppUtils() {}

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
