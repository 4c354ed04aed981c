/*
 * Keeps the stored account in step with events from four app-wide buses and with the server
 * session. Once registerObservers has attached the shared observer, each bus's string payload is
 * routed by bus type: login data goes to onLoginData, which triggers exchangeToken, while token
 * data and phone/email patches are written straight into UserInfoManager. exchangeToken stores the
 * user, posts its identity token to the sessions endpoint, copies the returned API token onto the
 * user, stores it again and loads VIP info. The instance is a lazy singleton that takes its
 * context from the application at construction.
 */
package com.belbenor.baselib.net;

import android.content.Context;
import android.text.TextUtils;

import app.account.event.AccountEventBus;
import app.account.event.NetworkEventBus;
import app.account.event.SessionEventBus;
import app.account.event.UserEventBus;

import com.pelnemex.common.callback.ResultCallback;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.toast.MessageToaster;
import com.belbenor.baselib.StringRes;
import com.belbenor.baselib.account.bean.User;
import com.belbenor.baselib.account.bean.UserInfo;
import com.belbenor.baselib.init.GlobalApplication;
import com.belbenor.baselib.net.api.ApiRequestHelper;
import com.belbenor.baselib.net.api.VipService;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Observable;
import java.util.Observer;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountListener extends Observable {
    private String tag = "MyAccountListener";
    private Context context;
    /**
     * One observer is shared by all four buses and tells them apart with instanceof; each payload
     * is cast to String, so a bus publishing any other type would make the cast throw.
     */
    private Observer accountObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            String str = null;
            if (o instanceof UserEventBus) {
                str = (String) arg;
                onLoginData(str);
                UserInfoManager.getInstance().isLogin();
            }
            if (o instanceof NetworkEventBus) {
                str = (String) arg;

            }
            if (o instanceof AccountEventBus) {
                str = (String) arg;
                handleUserUpdate(str);
            }
            if (o instanceof SessionEventBus) {
                str = (String) arg;
                onTokenData(str);
            }
        }
    };

    /**
     * Holder idiom: the instance is built once, on the first getInstance call, by class
     * initialization.
     */
    private static class SingletonHolder {
        public static final AccountListener INSTANCE = new AccountListener();
    }

    public static AccountListener getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void initContext() {
        this.context = GlobalApplication.getContext();
    }

    /**
     * Patches phone and email on the current user and notifies. With no current user the lookup
     * throws and the catch logs and drops the update.
     */
    private void handleUserUpdate(String userJson) {
        if (TextUtils.isEmpty(userJson)) {
            return;
        }

        try {
            JSONObject object = new JSONObject(userJson);
            String phone = object.optString("telephone");
            String email = object.optString("email");

            // optString gives "" for a missing key, so a payload carrying only telephone also sets
            // the stored email to "".
            if(phone.isEmpty() && email.isEmpty()){
                return;
            }

            User user = UserInfoManager.getInstance().getUserInfo().getUser();
            user.setTelephone(phone);
            user.setEmail(email);

            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            userInfo.setUser(user);
            UserInfoManager.getInstance().setUserInfo(userInfo, true);
        } catch (Exception e) {
            Logger.error(e, tag + " handleUserUpdate error: ");
        }
    }

    /**
     * An empty or "{}" payload shows a toast and stops, and updateUserInfo(null) stores nothing.
     * Otherwise the parsed user goes to exchangeToken with no callback, and exchangeToken itself
     * returns early on a null user or a missing identity token.
     */
    private void onLoginData(String userJson) {
        Logger.log(tag, "onLoginData：" + (userJson == null ? "" : userJson.length()));
        if (TextUtils.isEmpty(userJson) || userJson.equals("{}")) {
            MessageToaster.show(context, StringRes.emptyLoginDataMessage);
            updateUserInfo(null);
            return;
        }

        UserInfo user = UserInfo.parse2Bean(userJson);

        //执行exchangeToken
        exchangeToken(user, null);
        if (user != null) {
            User baseInfo = user.getUser();
            if (baseInfo != null) {
                String id = baseInfo.getUser_id();
                String email = baseInfo.getEmail();
                String phone = baseInfo.getTelephone();

                Logger.log(tag, "onLoginResponse: user id=" + id + ", email=" + email + ", phone=" + phone);
            }
        }
    }

    /**
     * Copies both tokens onto the current user and saves without notifying observers. A payload
     * carrying only one token overwrites the other with "", because optString returns "" for an
     * absent key; when both are empty, nothing changes.
     */
    private void onTokenData(String tokenJson) {
        Logger.log(tag, "onLoginData：" + (tokenJson == null ? "" : tokenJson.length()));
        if (TextUtils.isEmpty(tokenJson) || tokenJson.equals("{}")) {
            MessageToaster.show(context, StringRes.emptyTokenDataMessage);
            return;
        }

        try {
            //handle session update
            JSONObject object = new JSONObject(tokenJson);
            String apiToken = object.optString("api_token");
            String identityToken = object.optString("identity_token");

            if(apiToken.isEmpty() && identityToken.isEmpty()){
                return;
            }

            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            userInfo.setApi_token(apiToken);
            userInfo.setIdentity_token(identityToken);
            UserInfoManager.getInstance().setUserInfo(userInfo, false);
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing reaches accountObserver until this has run.
     */
    public void registerObservers() {
        AccountEventBus.getInstance().addObserver(accountObserver);
        SessionEventBus.getInstance().addObserver(accountObserver);
        UserEventBus.getInstance().addObserver(accountObserver);
        NetworkEventBus.getInstance().addObserver(accountObserver);
    }

    /**
     * Saves the user and notifies observers before the request is sent, so they see the logged-in
     * state at once; the server reply only adds the as_api_token afterwards. Without a user or
     * identity token, this returns at once and the callback is never invoked.
     */
    public void exchangeToken(final UserInfo user, final ResultCallback callback) {
        if (user == null) {
            return;
        }

        if (user.getIdentity_token() == null) {
            return;
        }

        UserInfoManager.getInstance().setUserInfo(user, true);

        String url = ApiRequestHelper.buildApiUrl("/sessions");
        OkHttpRequestBuilder builder = OkHttpUtils.post();
        builder.url(url);
        PostFormBuilder request = (PostFormBuilder) builder;
        request.addParams("identity_token", user.getIdentity_token());
        request.addParams("app_type", "android");
        ApiRequestHelper.addProductType(request);
        // On success the user is saved again even when replaceApiToken finds no token, and VIP
        // info is then loaded; the callback, if given, receives null and only on this path.
        request.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Logger.error(e, tag + " exchangeToken onError: ");
                // Passing null stores nothing, so the user saved before the request is left as it
                // was.
                updateUserInfo(null);
            }

            @Override
            public void onResponse(String response, int i) {
                boolean ok = replaceApiToken(user, response);
                Logger.log(tag, "replaceApiToken: " + ok);

                updateUserInfo(user);

                VipService.loadVipInfo(user);

                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Null is ignored; otherwise the user is saved and observers are notified.
     */
    public void updateUserInfo(UserInfo user) {
        if (user != null) {
            UserInfoManager.getInstance().setUserInfo(user, true);
        }
    }

    /**
     * Expects {"status":"1","data":{"user":{"api_token":...}}}, where optString also turns a
     * numeric 1 into "1". Only that shape with a non-empty token sets as_api_token and returns
     * true. Any other reply, including unparsable text, returns false and leaves the user
     * unchanged.
     */
    protected boolean replaceApiToken(UserInfo userInfo, String response) {
        if (TextUtils.isEmpty(response)) {
            return false;
        }

        try {
            JSONObject object = new JSONObject(response);
            String status = object.optString("status");
            if ("1".equals(status)) {
                //success
                JSONObject data = object.optJSONObject("data");
                if (data != null) {
                    JSONObject userJson = data.optJSONObject("user");
                    if (userJson != null) {
                        String asApiToken = userJson.optString("api_token");
                        if (!TextUtils.isEmpty(asApiToken)) {
                            userInfo.setAs_api_token(asApiToken);
                            return true;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private AccountListener() {
        initContext();
    }
}
