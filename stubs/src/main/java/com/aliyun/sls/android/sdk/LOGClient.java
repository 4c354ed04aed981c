// Stand-in for Aliyun Log Service's Android SDK (com.aliyun.sls.android.sdk.LOGClient; the SDK is not served by
// Maven Central): a post reaches no SLS endpoint here; each posted log group is kept in memory, in posting order,
// where postedLogs() reads it, and the callback is told the post succeeded.
package com.aliyun.sls.android.sdk;

import android.content.Context;

import com.aliyun.sls.android.sdk.core.auth.CredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.model.Log;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;

import java.util.ArrayList;
import java.util.List;

public class LOGClient {
    private static final List<PostLogRequest> POSTED = new ArrayList<>();

    private final String endpoint;
    private final CredentialProvider credentialProvider;
    private final ClientConfiguration conf;

    public LOGClient(Context context, String endpoint, CredentialProvider credentialProvider, ClientConfiguration conf) {
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
        this.conf = conf;
    }

    public void asyncPostLog(PostLogRequest request, CompletedCallback<PostLogRequest, PostLogResult> completedCallback) throws LogException {
        if (request.mLogGroup == null) {
            throw new LogException("", "log group is null", null);
        }
        synchronized (POSTED) {
            POSTED.add(request);
        }
        if (completedCallback != null) {
            completedCallback.onSuccess(request, new PostLogResult());
        }
    }

    /** The logs posted so far in this process, in posting order. */
    public static List<Log> postedLogs() {
        List<Log> logs = new ArrayList<>();
        synchronized (POSTED) {
            for (PostLogRequest request : POSTED) {
                logs.addAll(request.mLogGroup.getLogs());
            }
        }
        return logs;
    }
}
