/*
 * Login request for Google. The ID token set by GoogleLogin goes out as "id_token", with type 10,
 * provider "google", no account param, and the overseas language.
 */
package login.request

class GoogleAuthLogin : AuthLogin<String>() {

    private var idToken: String? = null

    override fun getParams(): Map<String, String> {
        val token = idToken
        // With no token set the map is empty and only the common params are posted.
        return if (token != null) mutableMapOf("id_token" to token) else mutableMapOf()
    }

    override fun getLoginType(): Int {
        return 10
    }

    override fun getProvider(): String {
        return "google"
    }

    override fun getAccountType(): String? {
        return null
    }

    override fun useChineseLanguage(): Boolean {
        return false
    }

    fun setIdToken(idToken: String) {
        this.idToken = idToken
    }
}
