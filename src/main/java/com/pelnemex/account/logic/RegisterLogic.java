/*
 * Sends the sign-up form posts to the account server, by phone or by e-mail. Each one starts from
 * the builder that LoginLogic.form returns for its path, and the reply string goes to the caller's
 * StringCallback.
 */
package com.pelnemex.account.logic;

import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * Sign-up requests to the account server.
 */
public class RegisterLogic {

    public static void registerByPhone(String countryCode, String phone, String captcha, String password, StringCallback callback) {
        // The dial code goes in its own field next to the number.
        LoginLogic.form("/api/register/phone")
                .addParams("country_code", countryCode)
                .addParams("telephone", phone)
                .addParams("captcha", captcha)
                .addParams("password", password)
                .build().execute(callback);
    }

    /**
     * A null captcha is left out of the form.
     */
    public static void registerByEmail(String email, String captcha, String password, StringCallback callback) {
        PostFormBuilder builder = LoginLogic.form("/api/register/email")
                .addParams("email", email)
                .addParams("password", password);
        // Only null leaves the captcha out; an empty string is still sent as an empty field.
        if (captcha != null) {
            builder.addParams("captcha", captcha);
        }
        builder.build().execute(callback);
    }
}
