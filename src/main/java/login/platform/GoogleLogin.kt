/*
 * Runs Google sign-in and passes the ID token on to the account server. The sign-in options are
 * built once at object init and ask for an ID token for the configured client id, plus the email.
 * performLogin signs the client out, and then GoogleSignInStarter launches the sign-in intent with
 * request code 100. The host must pass activity results to handleActivityResult. A returned
 * account's token is stored, and submitLogin copies it into the shared GoogleAuthLogin through
 * fillAuthLogin.
 */
package login.platform

import android.app.Activity
import android.content.Intent
import login.request.GoogleAuthLogin
import app.login.util.AppConfig
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

object GoogleLogin : LoginProvider<GoogleAuthLogin>(GoogleAuthLogin()) {

    private lateinit var gso : GoogleSignInOptions
    private var idToken: String? = null

    init {
        initSignInOptions()
    }

    private fun initSignInOptions() {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        options.requestIdToken(AppConfig.googleClientId)
        options.requestEmail()
        gso = options.build()
    }

    override fun performLogin(activity: Activity) {
        val client = GoogleSignIn.getClient(activity, gso)
        // The listener ignores the sign-out task's result, so the sign-in screen opens after
        // sign-out finishes even if sign-out failed.
        client.signOut().addOnCompleteListener(activity, GoogleSignInStarter(client, activity))
    }

    override fun getProviderName(): String {
        return "Google"
    }

    override fun fillAuthLogin(authLogin: GoogleAuthLogin) {
        idToken?.let { authLogin.setIdToken(it) }
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // This must match the code in GoogleSignInStarter, and results with any other request code
        // are dropped without notice.
        if (requestCode == 100) {
            val account = try {
                // getResult rethrows a failed sign-in as ApiException, and its status code becomes
                // the error string sent to the listener.
                GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
            } catch (e: ApiException) {
                e.printStackTrace()
                notifyError(e.statusCode.toString())
                return
            }
            if (account != null) {
                // submitLogin reads this value right away through fillAuthLogin.
                idToken = account.idToken
                submitLogin()
            } else {
                notifyFailure()
            }
        }
    }

    // Opens the Google sign-in screen once the client task has completed.
    private class GoogleSignInStarter(private val client: GoogleSignInClient, private val activity: Activity) : OnCompleteListener<Void> {
        override fun onComplete(task: Task<Void>) {
            val signInIntent = client.signInIntent
            activity.startActivityForResult(signInIntent, 100)
        }
    }
}
