/*
 * Base class for requests to the login endpoint. Subclasses supply the credential params, a
 * numeric login type, and optional provider and account values. submit merges these with the brand
 * id, app id and language into a single POST form.
 */
package login.request

import app.account.core.AccountConfig
import com.pelnemex.account.logic.AccountUrlHelper
import com.pelnemex.common.RegionUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.Callback

abstract class AuthLogin<T> {

    // Posts the login form with the provider's parameters to the account server.
    fun submit(callback: Callback<T>) {
        val url = AccountUrlHelper.buildUrl("/api/login")
        val builder = OkHttpUtils.post()
        builder.url(url)
        builder.params(getParams())
        builder.addParams("brand_id", AccountConfig.getInstance().product.brandId)
        builder.addParams("app_id", AccountConfig.getInstance().product.appId)
        builder.addParams("type", getLoginType().toString())
        // Subclasses that return false (Facebook, Google and Twitter) get
        // RegionUtils.getOverseasLanguage instead.
        builder.addParams("language", if (useChineseLanguage()) RegionUtils.getLanguage() else RegionUtils.getOverseasLanguage())
        // A null provider or account leaves that key out. Google and Twitter return null for the
        // account, so their requests have no "account" param.
        getProvider()?.let { builder.addParams("provider", it) }
        getAccountType()?.let { builder.addParams("account", it) }
        builder.build().execute(callback)
    }

    abstract fun getParams(): Map<String, String>

    abstract fun getLoginType(): Int

    abstract fun getProvider(): String?

    abstract fun getAccountType(): String?

    open fun useChineseLanguage(): Boolean = true

}
