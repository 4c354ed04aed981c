// Stands in for IDDAPIEventHandler of the DingTalk share/login SDK: what the app's callback
// activity (<package>.ddshare.DDShareActivity) implements.
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

public interface IDDAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
