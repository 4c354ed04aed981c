package com.pelnemex.common;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Runtime permission state.
 */
public final class PermissionUtils {

    private PermissionUtils() {}

    /**
     * True when at least one of the permissions is not granted.
     */
    public static boolean lacksPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the permission still has to be asked for.
     */
    public static boolean shouldRequestPermission(Context context, String permission) {
        return lacksPermissions(context, permission);
    }
}
