/*
 * Login request for Facebook. The token set by FacebookLogin goes out as "access_token", with type
 * 11, provider "facebook", AppConfig.sdkToken as the account, and the overseas language.
 */
package login.request

import app.login.util.AppConfig

class FacebookAuthLogin : AuthLogin<String>() {

    private var accessToken: String? = null

    override fun getParams(): Map<String, String> {
        val token = accessToken
        // With no token set the map is empty and only the common params are posted.
        return if (token != null) mutableMapOf("access_token" to token) else mutableMapOf()
    }

    override fun getLoginType(): Int {
        return 11
    }

    override fun getProvider(): String {
        return "facebook"
    }

    override fun getAccountType(): String? {
        return AppConfig.sdkToken
    }

    override fun useChineseLanguage(): Boolean {
        return false
    }

    fun setAccessToken(accessToken: String) {
        this.accessToken = accessToken
    }
}
