package app.pay.core.util;

import android.content.Context;
import android.os.Build;

import com.pelnemex.common.AppInfo;
import com.pelnemex.common.AppUtils;
import com.pelnemex.common.RegionUtils;
import com.pelnemex.common.logger.Logger;

import app.config.AppConfig;
import app.login.util.PackageChecker;

import org.json.JSONObject;

/**
 * Device and app facts sent as "custom" with a Google Play upload, and the checks of which pay
 * apps this device has.
 */
public class CustomDataBuilder {

    public static JSONObject buildCustomData(Context context, String accountId) {
        JSONObject custom = new JSONObject();
        try {
            custom.put("account_id", accountId);
            custom.put("package_name", context.getPackageName());
            custom.put("app_version", AppInfo.getVersionName(context));
            custom.put("version_code", AppInfo.getVersionCode(context));
            custom.put("device_id", AppInfo.getDeviceId(context));
            custom.put("device_model", Build.MODEL);
            custom.put("os_version", Build.VERSION.RELEASE);
            custom.put("apptype", AppConfig.getInstance().getCategory());
            custom.put("language", RegionUtils.getLanguage());
        } catch (Exception e) {
            Logger.e(e, "buildCustomData");
        }
        return custom;
    }

    // Google Play Store app
    public static boolean isGooglePlayAvailable(Context context) {
        return AppUtils.isAppInstalled(context, "com.android.vending");
    }

    // Google Play services
    public static boolean isGoogleServiceAvailable(Context context) {
        return AppUtils.isAppInstalled(context, "com.google.android.gms");
    }

    // The second option of the China dialog is WeChat Pay, which needs the WeChat app.
    public static boolean isUnionPayAvailable(Context context) {
        return PackageChecker.isWeChatInstalled(context);
    }
}
