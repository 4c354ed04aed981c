/*
 * Runs Twitter login through TwitterAuthClient. authorize starts the flow with
 * TwitterLoginCallback, and the callback only runs if the host forwards activity results to
 * handleActivityResult. On success the session is stored, and submitLogin copies it into the
 * shared TwitterAuthLogin through fillAuthLogin before posting. Failures go straight to the
 * listener's onError with "Twitter" and the exception message.
 */
package login.platform

import android.app.Activity
import android.content.Intent
import android.util.Log
import app.login.base.SocialLoginManager
import login.request.TwitterAuthLogin
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterAuthClient

object TwitterLogin : LoginProvider<TwitterAuthLogin>(TwitterAuthLogin()) {

    /**
     * A single client is created at object init and reused for every attempt, and it must be the
     * one that receives onActivityResult.
     */
    private val authClient = TwitterAuthClient()
    private var session: TwitterSession? = null

    override fun performLogin(activity: Activity) {
        authClient.authorize(activity, TwitterLoginCallback())
    }

    override fun getProviderName(): String {
        return "Twitter"
    }

    override fun fillAuthLogin(authLogin: TwitterAuthLogin) {
        session?.let { authLogin.setSession(it) }
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        authClient.onActivityResult(requestCode, resultCode, data)
    }

    class TwitterLoginCallback : Callback<TwitterSession>() {
        override fun failure(e: TwitterException) {
            Log.d("TwitterLoginManager","登录失败" + e.message)
            val listener = SocialLoginManager.getInstance().listener
            // Unlike notifyError, this passes the message through without turning null into an
            // empty string.
            listener?.onError("Twitter", e.message)
        }

        override fun success(result: Result<TwitterSession>) {
            Log.d("TwitterLoginManager","登录成功")
            session = result.data
            submitLogin()
        }
    }
}
