/*
 * Starts a DingTalk sign-in by sending an SNS_LOGIN authorisation request through the DingTalk
 * share API.
 */
package app.login.platform;

import android.app.Activity;
import android.widget.Toast;

import app.account.core.StringIds;
import app.login.util.AppConfig;

import com.belbenor.apibase.http.NetworkUtils;
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;

/**
 * 钉钉第三方登录
 */
public class DingTalkLogin {

    public static void login(Activity activity) {
        // The API and request are built first because the version check below needs both of them.
        IDDShareApi dingTalkApi = DDShareApiFactory.createDDShareApi(activity, AppConfig.dingTalkAppId, false);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = SendAuth.Req.SNS_LOGIN;
        req.state = "test";
        // The checks run in order: network, then client installed, then API version. Each failure
        // shows a toast and returns, so sendReq is reached only when all three pass.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, activity.getString(StringIds.networkError), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!dingTalkApi.isDDAppInstalled()) {
            Toast.makeText(activity, "未检测到钉钉客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        // Login is refused when the request needs a newer API level than the installed client
        // supports.
        if (req.getSupportVersion() > dingTalkApi.getDDSupportAPI()) {
            Toast.makeText(activity, "钉钉版本过低，不支持登录授权", Toast.LENGTH_SHORT).show();
            return;
        }
        dingTalkApi.sendReq(req);
    }
}
