// Stands in for BaseResp of the DingTalk share/login SDK.
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public abstract class BaseResp {
    public static final String KEY_TYPE = "_dd_command_type";

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int mErrCode;
    public String mErrStr;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt("_dd_errcode", mErrCode);
        bundle.putString("_dd_errstr", mErrStr);
    }

    public void fromBundle(Bundle bundle) {
        mErrCode = bundle.getInt("_dd_errcode");
        mErrStr = bundle.getString("_dd_errstr");
    }
}
