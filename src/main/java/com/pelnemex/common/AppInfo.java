package com.pelnemex.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.pelnemex.common.info.device.DeviceInfoManager;

import java.util.UUID;

/**
 * Version of the app and the ids of this install and device.
 */
public final class AppInfo {

    private static final String KEY_UUID = "app_uuid";

    private AppInfo() {}

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * A random id made on the first call and kept for this install.
     */
    public static synchronized String getUuid(Context context) {
        android.content.SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences(PreferenceUtils.FILE_NAME, Context.MODE_PRIVATE);
        String uuid = preferences.getString(KEY_UUID, null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    /**
     * The system's ANDROID_ID for this app and user; the install's uuid where there is none.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? getUuid(context) : id;
    }

    /**
     * The IMEI read by DeviceInfoManager.loadPhoneInfo, "" when it could not be read.
     */
    public static String getImei(Context context) {
        String imei = DeviceInfoManager.getInstance().getImei();
        return imei == null ? "" : imei;
    }

    /**
     * The password field takes the text input class on API 27 and up.
     */
    public static boolean needsPasswordInputFix() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
