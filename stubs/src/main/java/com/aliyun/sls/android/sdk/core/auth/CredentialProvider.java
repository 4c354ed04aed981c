// Stand-in for Aliyun Log Service's Android SDK (com.aliyun.sls.android.sdk.core.auth.CredentialProvider; the
// SDK is not served by Maven Central).
package com.aliyun.sls.android.sdk.core.auth;

public abstract class CredentialProvider {
}
