/*
 * Handles WeChat's login response the same way DDShareActivity handles DingTalk's. The intent goes
 * to a WeChat API object built from AppConfig.wechatAppId, and onResp exchanges the code through
 * WeChatAuthLogin. Results go to SocialLoginManager's listener. Both onCreate and onNewIntent
 * finish the activity after handling, so a reused instance behaves like a new launch.
 */
package com.belbenor.aicutout.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.login.base.SocialLoginManager;
import app.login.util.AppConfig;
import login.request.WeChatAuthLogin;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * WeChat's answer to the login request of WeChatLogin: the auth code is sent to the account
 * server and the result goes to the social-login listener, as for the other providers ("-1" when
 * the user cancels, "-2" on any other failure).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, AppConfig.wechatAppId, false);
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this newest delivery instead of the first
        // launch intent.
        setIntent(intent);
        // A new API object is made for each delivery, because the class keeps no field for it.
        WXAPIFactory.createWXAPI(this, AppConfig.wechatAppId, false).handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        final SocialLoginManager.LoginListener listener = SocialLoginManager.getInstance().getListener();
        // Without a listener, or for anything other than an auth response, nothing is reported.
        if (listener == null || !(resp instanceof SendAuth.Resp)) {
            return;
        }
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            listener.onError("WeChat", resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "-1" : "-2");
            return;
        }
        // onStart fires only after WeChat reported success, before the code is sent to the server.
        listener.onStart();
        new WeChatAuthLogin(((SendAuth.Resp) resp).code).submit(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Transport failures carry the exception message, or an empty string when there is
                // none, instead of the -1/-2 codes.
                listener.onError("WeChat", e == null || e.getMessage() == null ? "" : e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                listener.onSuccess("WeChat", response);
            }
        });
    }
}
