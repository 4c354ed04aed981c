/*
 * Starts a WeChat sign-in by registering the app id and sending a snsapi_userinfo authorisation
 * request.
 */
package app.login.platform;

import android.app.Activity;
import android.widget.Toast;

import app.account.core.StringIds;
import app.login.util.AppConfig;
import app.login.util.PackageChecker;

import com.belbenor.apibase.http.NetworkUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信第三方登录
 */
public class WeChatLogin {

    public static void login(Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, AppConfig.wechatAppId, false);
        // The app id is registered before any check, so registration happens even when the request
        // is not sent.
        api.registerApp(AppConfig.wechatAppId);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";

        // Checks the network first and then whether the client is installed; either failure shows
        // a toast and returns without sending the request.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, activity.getString(StringIds.networkError), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!PackageChecker.isWeChatInstalled(activity)) {
            Toast.makeText(activity, "未检测到微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        api.sendReq(req);
    }

}
