/*
 * Receives DingTalk's login response. onCreate hands the launching intent to the DingTalk API,
 * which reports back through onResp. The activity then finishes, and the server's answer arrives
 * later in a callback that uses only the listener fetched from SocialLoginManager before the
 * request.
 */
package com.belbenor.aicutout.ddshare;

import android.app.Activity;
import android.os.Bundle;

import app.login.base.SocialLoginManager;
import app.login.util.AppConfig;
import login.request.DingTalkAuthLogin;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * DingTalk's answer to the login request of DingTalkLogin: the auth code is sent to the account
 * server and the result goes to the social-login listener ("-1" when the user cancels, "-2" on any
 * other failure).
 */
public class DDShareActivity extends Activity implements IDDAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DDShareApiFactory.createDDShareApi(this, AppConfig.dingTalkAppId, false).handleIntent(getIntent(), this);
        // finish() runs whether or not a response was handled, so this activity never stays on
        // screen.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        final SocialLoginManager.LoginListener listener = SocialLoginManager.getInstance().getListener();
        // With no registered listener there is nobody to report to, and responses other than
        // SendAuth.Resp are ignored.
        if (listener == null || !(resp instanceof SendAuth.Resp)) {
            return;
        }
        if (resp.mErrCode != BaseResp.ErrCode.ERR_OK) {
            listener.onError("DingTalk", resp.mErrCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "-1" : "-2");
            return;
        }
        // onStart is signalled only once DingTalk reported success and before the server round
        // trip begins.
        listener.onStart();
        new DingTalkAuthLogin(((SendAuth.Resp) resp).code).submit(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure reports the exception's message, or an empty string when there
                // is none, rather than the -1/-2 codes.
                listener.onError("DingTalk", e == null || e.getMessage() == null ? "" : e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                // The server's response body is passed on as raw text, unparsed.
                listener.onSuccess("DingTalk", response);
            }
        });
    }
}
