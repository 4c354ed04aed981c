package com.belbenor.baselib.account.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The signed-in user as the login data gives it: the account host's user with its api_token and
 * identity_token, plus as_api_token, the service token POST /sessions hands out for the
 * identity_token. Kept in "UserInfo.cache" by UserInfoManager.
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private User user;
    private String api_token;
    private String identity_token;
    private String as_api_token;

    /**
     * Null for null or empty input and for any parse failure.
     */
    public static UserInfo parse2Bean(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            return new Gson().fromJson(jsonStr, UserInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getApi_token() {
        return api_token;
    }

    public void setApi_token(String api_token) {
        this.api_token = api_token;
    }

    public String getIdentity_token() {
        return identity_token;
    }

    public void setIdentity_token(String identity_token) {
        this.identity_token = identity_token;
    }

    public String getAs_api_token() {
        return as_api_token;
    }

    public void setAs_api_token(String as_api_token) {
        this.as_api_token = as_api_token;
    }
}
