/*
 * Login request for Twitter. The session stored by TwitterLogin is split into token, secret, user
 * id and user name params, sent with type 12, provider "twitter", no account param, and the
 * overseas language.
 */
package login.request

import com.twitter.sdk.android.core.TwitterSession

class TwitterAuthLogin : AuthLogin<String>() {

    private var session: TwitterSession? = null

    override fun getParams(): Map<String, String> {
        // With no session the map is empty. The user id is a number and is sent as text.
        return session?.let {
            mutableMapOf(
                "access_token" to it.authToken.token,
                "access_secret" to it.authToken.secret,
                "user_id" to it.userId.toString(),
                "user_name" to it.userName
            )
        } ?: mutableMapOf()
    }

    override fun getLoginType(): Int {
        return 12
    }

    override fun getProvider(): String {
        return "twitter"
    }

    override fun getAccountType(): String? {
        return null
    }

    override fun useChineseLanguage(): Boolean {
        return false
    }

    fun setSession(session: TwitterSession) {
        this.session = session
    }

}
