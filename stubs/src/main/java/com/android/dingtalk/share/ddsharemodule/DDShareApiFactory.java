// Stands in for DDShareApiFactory of the DingTalk share/login SDK, which no registry serves.
//
// Plain stand-in: no DingTalk client exists here, so the api plays the client's part. An auth
// request (SendAuth.Req) is answered the way DingTalk answers after the user agrees: it starts the
// app's callback activity <package>.ddshare.DDShareActivity with the response (an auth code and the
// request's state) in the intent, which handleIntent turns back into a SendAuth.Resp.
package com.android.dingtalk.share.ddsharemodule;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;

import java.util.UUID;

public class DDShareApiFactory {
    /** The SDK level the stand-in client supports. */
    static final int SUPPORT_API = 20160101;

    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context.getApplicationContext(), appId);
    }

    private static final class StandInApi implements IDDShareApi {
        private final Context context;
        private final String appId;

        StandInApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean isDDAppInstalled() {
            return true;
        }

        @Override
        public int getDDSupportAPI() {
            return SUPPORT_API;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof SendAuth.Req)) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.mErrCode = BaseResp.ErrCode.ERR_OK;
            resp.code = "dd-" + appId + "-" + UUID.randomUUID().toString().replace("-", "");
            resp.state = ((SendAuth.Req) req).state;
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".ddshare.DDShareActivity"));
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
            Bundle bundle = intent == null ? null : intent.getExtras();
            if (bundle == null || bundle.getInt(BaseResp.KEY_TYPE) != SendAuth.TYPE) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.fromBundle(bundle);
            handler.onResp(resp);
            return true;
        }
    }
}
