package com.pelnemex.common.info.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.pelnemex.common.AppContext;
import com.pelnemex.common.logger.Logger;

/**
 * Phone identity (IMEI). Apps may read it only below Android 10 and only with READ_PHONE_STATE.
 */
public final class DeviceInfoManager {

    private static final DeviceInfoManager instance = new DeviceInfoManager();

    private volatile String imei;

    public static DeviceInfoManager getInstance() {
        return instance;
    }

    private DeviceInfoManager() {}

    /**
     * Whether the app should ask for READ_PHONE_STATE: only where the system still lets apps read
     * the IMEI.
     */
    public boolean needPhoneState() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    /**
     * Reads the IMEI when the permission is granted.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public void loadPhoneInfo() {
        Context context = AppContext.get();
        if (context == null || !needPhoneState() || ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            }
        } catch (SecurityException e) {
            Logger.e(e, "DeviceInfoManager loadPhoneInfo");
        }
    }

    public String getImei() {
        return imei;
    }
}
