/*
 * Mutable static settings read by the login code: WeChatLogin uses wechatAppId and DingTalkLogin
 * uses dingTalkAppId.
 */
package app.login.util;

/**
 * 第三方 AppId 配置
 */
public class AppConfig {

    public static String appKey = "lightmvapp";

    public static String wechatAppId = "YOUR_WECHAT_APP_ID";
    public static String dingTalkAppId = "YOUR_DINGTALK_APP_ID";
    public static String googleClientId = "YOUR_GOOGLE_CLIENT_ID";

    public static String loginMode = "native";

    public static String sdkToken = null;
}
