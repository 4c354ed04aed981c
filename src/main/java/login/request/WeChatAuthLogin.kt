/*
 * Login request built from a WeChat code, sent as "code" with type 7, provider "weixin",
 * AppConfig.appKey as the account, and the default language choice.
 */
package login.request

import app.login.util.AppConfig

class WeChatAuthLogin(private val wechatCode: String) : AuthLogin<String>() {

    override fun getParams(): Map<String, String> {
        return mutableMapOf("code" to wechatCode)
    }

    override fun getLoginType(): Int {
        return 7
    }

    override fun getProvider(): String {
        return "weixin"
    }

    override fun getAccountType(): String? {
        return AppConfig.appKey
    }
}
