/*
 * Drives account deletion. unregisterCommand asks for confirmation only when a context exists and
 * agreed is set, and confirming calls unregister(null). Both a normal reply and the body of a 4xx
 * error go to handleUnregisterResponse(), which branches on the JSON status. Status 200 clears
 * user and VIP info, closes any password dialog and routes to the main page. -228 with no password
 * opens an InputDialog whose entry calls unregister() again, and -205 writes a password error into
 * that same dialog.
 */
package com.belbenor.more.page.unregister;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;

import com.zhy.http.okhttp.callback.StringCallback;

import com.pelnemex.account.logic.UnregisterLogic;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.toast.MessageToaster;
import com.belbenor.baselib.account.bean.UserInfo;
import com.belbenor.baselib.arouter.RouterInstance;
import com.belbenor.baselib.init.GlobalApplication;
import com.belbenor.baselib.net.UserInfoManager;
import com.belbenor.baselib.net.VipInfoManager;
import com.belbenor.more.MoreStrings;
import com.belbenor.more.dialog.ConfirmDialog;
import com.belbenor.more.dialog.InputDialog;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingAction;
import me.goldze.mvvmhabit.binding.command.BindingCommand;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ViewModel for {@link UnregisterActivity}
 *
 */

public class UnregisterViewModel extends BaseViewModel {

    /**
     * Prefix for log messages from the request callbacks.
     */
    private final static String TAG = "UnregisterViewModel";
    /**
     * Password dialog opened on status -228; null before that and reset to null after a successful
     * unregister.
     */
    private InputDialog dialog;

    /**
     * Set by the activity's agreement check box.
     */
    public ObservableBoolean agreed = new ObservableBoolean(false);
    // Click callback of unregister button
    public BindingCommand unregisterCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            final Context context  = getContext();
            // When the box is unchecked or no context is available, the tap does nothing.
            if(context != null && agreed.get()){
                ConfirmDialog confirmDialog = new ConfirmDialog(context, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The first attempt carries no password; the server's -228 status leads to
                        // a second attempt with one.
                        unregister(null);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                confirmDialog.setTitleText(context.getString(MoreStrings.unregisterConfirmTitle));
                confirmDialog.setConfirmText(context.getString(MoreStrings.confirmText));
                confirmDialog.setCancelText(context.getString(MoreStrings.cancelText));
                confirmDialog.show();
            }
        }
    });

    public UnregisterViewModel(@NonNull Application application) {
        super(application);
    }

    private void unregister(final String password){
        // A logged-out state or missing user info ends the call silently, with no toast.
        if(!UserInfoManager.getInstance().isLogin() || UserInfoManager.getInstance().getUserInfo() == null){
            return;
        }
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        // password may be null here, as on the first attempt from the confirm dialog.
        UnregisterLogic.doUnregisterRequest(userInfo.getUser().getUser_id(), password, userInfo.getApi_token(), new StringCallback() {
            // Set in validateReponse() so that the error callback can read the status and body of a failed
            // reply.
            private int statusCode;
            private Response response;
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e, TAG + " doUnregisterRequest onError: " + statusCode);
                // Example: a 403 whose body is {"status":"-205"} is handled like a normal reply; a
                // 500, or a network failure that leaves statusCode at 0, shows the failure toast.
                if (statusCode >= 400 && statusCode < 500) {
                    String body = null;
                    try {
                        // response is set together with statusCode in validateReponse(), so it is
                        // non-null whenever the 4xx branch runs.
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            body = responseBody.string();
                        }
                    } catch (Exception e1) {
                        Logger.e(e1, TAG + " doUnregisterRequest validateResponse: " + e1.toString());
                    }
                    // A body that could not be read stays null, and the handler turns that into
                    // the failure toast.
                    handleUnregisterResponse(body, password);
                } else {
                    MessageToaster.show(GlobalApplication.getContext(), MoreStrings.unregisterFailed);
                }
            }

            @Override
            public boolean validateReponse(Response response, int id) {
                this.response = response;
                this.statusCode = response.code();
                // Returning the base result keeps its rule for which replies count as success.
                return super.validateReponse(response, id);
            }

            @Override
            public void onResponse(String response, int id) {
                handleUnregisterResponse(response, password);
            }
        });

    }

    /**
     * password2 is the password the request was sent with, or null on the first attempt. It
     * decides whether a -228 reply opens the password dialog.
     */
    private void handleUnregisterResponse(String response, String password2) {
        if (response == null) {
            MessageToaster.show(GlobalApplication.getContext(), MoreStrings.unregisterFailed);
            return;
        }
        final Context context  = getContext();
        try {
            // optString also turns a numeric status into text, so {"status":200} matches "200"
            // below.
            JSONObject object = new JSONObject(response);
            String status = object.optString("status");
            if ("200".equals(status)) {
                MessageToaster.show(GlobalApplication.getContext(), MoreStrings.unregisterSuccess);
                //Clear user info
                UserInfoManager.getInstance().clear();
                VipInfoManager.getInstance().clear();
                // Closes the password dialog if the successful attempt came from it.
                if(dialog != null){
                    dialog.dismiss();
                    dialog = null;
                }
                //Back to main page
                RouterInstance.go("/main/bottom_tab_Page");
                return;
            }
            if ("-228".equals(status)) {
                // Only a passwordless attempt opens the dialog, so a -228 reply to a request sent
                // with a password changes nothing.
                if (password2 == null && context != null) {
                    dialog = new InputDialog(context, new InputDialog.OnInputListener() {
                        @Override
                        public void onInput(String password) {
                            // Retries with the entered password, leaving the dialog open so a -205
                            // reply can show its message there.
                            unregister(password);
                        }
                    });
                    dialog.show();
                }
                return;
            }
            if ("-205".equals(status)) {
              // With no dialog open, a -205 reply shows nothing.
              if(dialog != null) {
                  String error = GlobalApplication.getContext().getString(MoreStrings.passwordError);
                  dialog.setMessage(error);
              }
                // Any other status ends here without a message or state change.
                return;
            }
        } catch (JSONException e ) {
            // A reply that is not valid JSON is logged and reported with the failure toast.
            Logger.d(TAG, e.toString());
            MessageToaster.show(GlobalApplication.getContext(), MoreStrings.unregisterFailed);
        }
    }
}
