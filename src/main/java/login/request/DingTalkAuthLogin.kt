/*
 * Login request built from a DingTalk code, sent as "code" with type 9, provider "dingtalk", and
 * AppConfig.loginMode as the account.
 */
package login.request

import app.login.util.AppConfig

class DingTalkAuthLogin(private val dingCode: String) : AuthLogin<String>() {

    override fun getParams(): Map<String, String> {
        return mutableMapOf("code" to dingCode)
    }

    override fun getLoginType(): Int {
        return 9
    }

    override fun getProvider(): String {
        return "dingtalk"
    }

    override fun getAccountType(): String? {
        return AppConfig.loginMode
    }
}
