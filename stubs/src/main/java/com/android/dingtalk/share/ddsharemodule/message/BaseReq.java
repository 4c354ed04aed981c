// Stands in for BaseReq of the DingTalk share/login SDK.
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseReq {
    public abstract int getType();

    /** The lowest DingTalk SDK level that handles this request. */
    public abstract int getSupportVersion();
}
