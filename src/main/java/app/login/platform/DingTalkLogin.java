package app.login.platform;

import android.app.Activity;
import android.widget.Toast;

import app.account.core.StringIds;
import app.login.util.AppConfig;
import app.share.dingtalk.sdk.api.ShareApi;
import app.share.dingtalk.sdk.api.ShareApiFactory;

import com.belbenor.apibase.http.NetworkUtils;
import com.android.dingtalk.share.ddsharemodule.message.f;

/**
 * 钉钉第三方登录
 */
public class DingTalkLogin {

    /**
     * The request is built first, then checked for network, client installation and client version
     * in that order. The first check that fails shows a toast and returns without sending
     * anything.
     */
    public static void login(Activity activity) {
        ShareApi dingTalkApi = ShareApiFactory.create(activity, AppConfig.dingTalkAppId, false);
        f req = new f();
        req.b = "sns_login";
        req.c = "test";
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, activity.getString(StringIds.networkError), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!dingTalkApi.isInstalled()) {
            Toast.makeText(activity, "未检测到钉钉客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        if (req.c() > dingTalkApi.getSupportVersion()) {
            Toast.makeText(activity, "钉钉版本过低，不支持登录授权", Toast.LENGTH_SHORT).show();
            return;
        }
        dingTalkApi.sendReq(req);
    }
}
