// Stand-in for Aliyun Log Service's Android SDK (com.aliyun.sls.android.sdk.LogException; the SDK is not served
// by Maven Central).
package com.aliyun.sls.android.sdk;

public class LogException extends Exception {
    private final String errorCode;

    public LogException(String code, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = code;
    }
}
