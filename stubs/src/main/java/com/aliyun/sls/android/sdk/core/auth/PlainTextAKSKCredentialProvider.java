// Stand-in for Aliyun Log Service's Android SDK (com.aliyun.sls.android.sdk.core.auth.
// PlainTextAKSKCredentialProvider; the SDK is not served by Maven Central): holds the access key pair.
package com.aliyun.sls.android.sdk.core.auth;

public class PlainTextAKSKCredentialProvider extends CredentialProvider {
    private final String accessKeyId;
    private final String accessKeySecret;

    public PlainTextAKSKCredentialProvider(String accessKeyId, String accessKeySecret) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }
}
