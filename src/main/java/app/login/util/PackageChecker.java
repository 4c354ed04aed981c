/*
 * Tells whether the WeChat client is installed by asking AppUtils about its package name.
 */
package app.login.util;

import android.content.Context;

import com.pelnemex.common.AppUtils;

/**
 * 应用安装检测
 */
public class PackageChecker {

    public static boolean isWeChatInstalled(Context context) {
        return AppUtils.isAppInstalled(context, "com.tencent.mm");
    }
}
