package com.pelnemex.account.logic;

import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * Deletes the signed-in account on the account server.
 */
public class UnregisterLogic {

    /**
     * A null password is left out; the server then asks for one when the account has it.
     */
    public static void doUnregisterRequest(String userId, String password, String apiToken, StringCallback callback) {
        PostFormBuilder builder = LoginLogic.form("/api/users/" + userId + "/unregister");
        builder.addHeader("Authorization", AccountUrlHelper.buildAuthorization(apiToken));
        if (password != null) {
            builder.addParams("password", password);
        }
        builder.build().execute(callback);
    }
}
