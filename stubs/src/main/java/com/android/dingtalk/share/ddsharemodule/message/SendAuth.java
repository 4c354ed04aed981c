// Stands in for SendAuth of the DingTalk share/login SDK: the login request and its answer.
package com.android.dingtalk.share.ddsharemodule.message;

import android.os.Bundle;

public class SendAuth {
    public static final int TYPE = 100;

    public static class Req extends BaseReq {
        public static final String SNS_LOGIN = "sns_login";

        public String scope;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public int getSupportVersion() {
            return 20160101;
        }
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("_dd_auth_code", code);
            bundle.putString("_dd_auth_state", state);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            code = bundle.getString("_dd_auth_code");
            state = bundle.getString("_dd_auth_state");
        }
    }
}
