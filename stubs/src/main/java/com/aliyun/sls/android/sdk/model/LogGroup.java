// Stand-in for Aliyun Log Service's Android SDK (com.aliyun.sls.android.sdk.model.LogGroup; the SDK is not
// served by Maven Central): the logs of one post.
package com.aliyun.sls.android.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class LogGroup {
    private final List<Log> mContent = new ArrayList<>();

    public void PutLog(Log log) {
        mContent.add(log);
    }

    public List<Log> getLogs() {
        return mContent;
    }
}
