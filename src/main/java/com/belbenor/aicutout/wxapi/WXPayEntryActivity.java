/*
 * Receives WeChat's pay result. The API is built once with UnionPayLogic's app id and kept in a
 * field so onNewIntent can reuse it. Only pay-type responses are forwarded to
 * UnionPayLogic.onPayResp.
 */
package com.belbenor.aicutout.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.pay.core.logic.UnionPayLogic;

/**
 * WeChat delivers the answer to a pay request to this activity (package.wxapi.WXPayEntryActivity)
 * and it hands the answer to UnionPayLogic.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, UnionPayLogic.getWechatAppId(), false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Reuses the api field set in onCreate, so onCreate must have run on this instance first.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            UnionPayLogic.onPayResp(resp);
        }
        // The activity finishes on every response, pay or not. Unlike the login activities, it
        // does not finish in onCreate, so it stays until onResp is called.
        finish();
    }
}
