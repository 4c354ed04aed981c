package com.pelnemex.account.logic;

import app.account.core.AccountConfig;

import com.pelnemex.account.bean.ProductInfo;
import com.pelnemex.common.RegionUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * Captcha and login requests to the account server. Every request carries the product's brand and
 * app id (AccountConfig.setProductName) and the language; the reply is {"status", "data"} and the
 * HTTP code reaches the callback through validateReponse.
 */
public class LoginLogic {

    /** What a captcha is asked for. */
    public enum SceneType {
        login,
        register
    }

    static PostFormBuilder form(String path) {
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(AccountUrlHelper.buildUrl(path));
        ProductInfo product = AccountConfig.getInstance().getProduct();
        builder.addParams("brand_id", product.getBrandId());
        builder.addParams("app_id", product.getAppId());
        builder.addParams("language", RegionUtils.getLanguage());
        return builder;
    }

    public static void sendPhoneCaptcha(String countryCode, String phone, SceneType scene, StringCallback callback) {
        form("/api/captchas/phone")
                .addParams("country_code", countryCode)
                .addParams("telephone", phone)
                .addParams("scene", scene.name())
                .build().execute(callback);
    }

    public static void sendEmailCaptcha(String email, SceneType scene, StringCallback callback) {
        form("/api/captchas/email")
                .addParams("email", email)
                .addParams("scene", scene.name())
                .build().execute(callback);
    }

    public static void loginWithPhoneCaptcha(String countryCode, String phone, String captcha, StringCallback callback) {
        form("/api/login/phone")
                .addParams("country_code", countryCode)
                .addParams("telephone", phone)
                .addParams("captcha", captcha)
                .build().execute(callback);
    }

    public static void loginWithEmailCaptcha(String email, String captcha, StringCallback callback) {
        form("/api/login/email")
                .addParams("email", email)
                .addParams("captcha", captcha)
                .build().execute(callback);
    }

    /**
     * The account is an email or a phone number.
     */
    public static void loginByPassword(String account, String password, StringCallback callback) {
        form("/api/login/password")
                .addParams("account", account)
                .addParams("password", password)
                .build().execute(callback);
    }
}
