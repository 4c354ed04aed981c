// Stand-in for Aliyun Log Service's Android SDK (com.aliyun.sls.android.sdk.SLSLog; the SDK is not served by
// Maven Central): switches the SDK's own debug logging on.
package com.aliyun.sls.android.sdk;

public class SLSLog {
    private static boolean enabled = false;

    public static void enableLog() {
        enabled = true;
    }
}
