/*
 * Runs Facebook login and passes the access token on to the account server. When the object is
 * first used, its init creates a CallbackManager and registers FacebookLoginCallback with the
 * LoginManager, and this happens once. performLogin starts a login, but the callback only runs if
 * the host forwards onActivityResult to handleActivityResult. On success the token is stored here,
 * and submitLogin copies it into the shared FacebookAuthLogin through fillAuthLogin before
 * posting. A null token leads to notifyFailure, and a cancel leads to notifyCancel.
 */
package login.platform

import android.app.Activity
import android.content.Intent
import login.request.FacebookAuthLogin
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

object FacebookLogin : LoginProvider<FacebookAuthLogin>(FacebookAuthLogin()) {

    private lateinit var mFaceBookCallBack: CallbackManager
    /**
     * This is overwritten only by a non-null token, so a later attempt that fails keeps the
     * earlier value.
     */
    private var token: String? = null

    init {
        initCallbackManager()
    }

    private fun initCallbackManager() {
        mFaceBookCallBack = CallbackManager.Factory.create()
        LoginManager.getInstance()
            .registerCallback(mFaceBookCallBack, FacebookLoginCallback())
    }

    override fun performLogin(activity: Activity) {
        // Logging out clears the SDK's current session before the new permission request starts.
        LoginManager.getInstance().logOut()
        LoginManager.getInstance().logInWithReadPermissions(activity, listOf("public_profile"))
    }

    override fun getProviderName(): String {
        return "Facebook"
    }

    override fun fillAuthLogin(authLogin: FacebookAuthLogin) {
        token?.let { authLogin.setAccessToken(it) }
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mFaceBookCallBack.onActivityResult(requestCode, resultCode, data)
    }

    class FacebookLoginCallback : FacebookCallback<LoginResult> {
        override fun onError(error: FacebookException) {
            notifyError(error.toString())
        }

        override fun onSuccess(result: LoginResult?) {
            val token = result?.accessToken?.token
            if (token != null) {
                FacebookLogin.token = token
                submitLogin()
            } else {
                notifyFailure()
            }
        }

        override fun onCancel() {
            notifyCancel()
        }
    }
}
