/*
 * Base class for the social providers. Each provider keeps one request object that is reused on
 * every attempt, and all results go to SocialLoginManager's listener. startLogin checks its guards
 * and then calls the subclass's performLogin. Subclasses call submitLogin once their SDK returns
 * credentials, and it fills and posts the request. Failure code "-2", cancel code "-1" and other
 * errors all go through notifyError, tagged with the provider name.
 */
package login.platform

import android.app.Activity
import android.widget.Toast
import app.account.core.StringIds
import app.login.base.SocialLoginManager
import login.request.AuthLogin
import com.belbenor.apibase.http.NetworkUtils
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call

abstract class LoginProvider<T : AuthLogin<String>>(private val authLogin: T) {

    fun startLogin(activity: Activity) {
        // For a finishing activity, or when offline (only a toast is shown), the listener is never
        // notified.
        if (activity.isFinishing) return
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, activity.getString(StringIds.networkUnavailable), Toast.LENGTH_SHORT).show()
            return
        }
        performLogin(activity)
    }

    fun notifyFailure() {
        notifyError("-2")
    }

    fun notifyCancel() {
        notifyError("-1")
    }

    fun notifyError(error: String?) {
        val listener = SocialLoginManager.getInstance().listener
        // A null error is sent as an empty string.
        listener?.onError(getProviderName(), error ?: "")
    }

    abstract fun performLogin(activity: Activity)

    abstract fun getProviderName(): String

    abstract fun fillAuthLogin(authLogin: T)

    fun submitLogin() {
        // Without a listener the request is not sent at all.
        val listener = SocialLoginManager.getInstance().listener ?: return
        listener.onStart()
        fillAuthLogin(authLogin)
        authLogin.submit(object : StringCallback() {
            override fun onError(call: Call?, e: Exception?, id: Int) {
                notifyError(e?.message ?: "")
            }

            override fun onResponse(response: String?, id: Int) {
                listener.onSuccess(getProviderName(), response)
            }
        })
    }
}
