// Stand-in for Aliyun Log Service's Android SDK (com.aliyun.sls.android.sdk.model.Log; the SDK is not served by
// Maven Central): one log's key/value contents and its time in seconds.
package com.aliyun.sls.android.sdk.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class Log {
    private final Map<String, Object> mContent = new LinkedHashMap<>();

    public Log() {
        mContent.put("__time__", System.currentTimeMillis() / 1000);
    }

    public void PutContent(String key, String value) {
        mContent.put(key, value);
    }

    public Map<String, Object> GetContent() {
        return mContent;
    }
}
