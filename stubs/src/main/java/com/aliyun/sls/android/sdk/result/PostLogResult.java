// Stand-in for Aliyun Log Service's Android SDK (com.aliyun.sls.android.sdk.result.PostLogResult; the SDK is not
// served by Maven Central).
package com.aliyun.sls.android.sdk.result;

public class PostLogResult {
}
