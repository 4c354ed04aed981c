/*
 * Drives the account-and-password sign-in screen and the social sign-in shortcuts shown beside it.
 * initViews looks up the widgets, sets their visibility from AccountConfig and the region, and
 * wires the watchers and click listeners; the two text watchers keep the login button enabled only
 * while both fields hold text. Submitting, by button or keyboard action, runs attemptLogin, which
 * validates input in a fixed order before calling LoginLogic.loginByPassword; HTTP failures map to
 * field errors through the status code captured in validateReponse. Both the password callback and
 * the SocialLoginManager listener pass server bodies to handleLoginResponse, which posts user data
 * to UserEventBus on status "200". The isLoading flag, set and cleared by showLoading and
 * hideLoading, lets the back key dismiss the loading overlay.
 */
package com.pelnemex.account.ui.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.account.core.AccountConfig;
import app.account.core.AnimIds;
import app.account.core.LayoutIds;
import app.account.core.ResIds;
import app.account.core.ResIdsH;
import app.account.core.StringIds;
import app.account.event.UserEventBus;
import app.event.LiveEventBus;
import app.login.base.SocialLoginManager;
import app.login.platform.DingTalkLogin;
import app.login.platform.WeChatLogin;
import login.platform.FacebookLogin;
import login.platform.GoogleLogin;
import app.login.util.DoubleClickGuard;
import com.zhy.http.okhttp.callback.StringCallback;

import com.pelnemex.account.bean.LogEvent;
import com.pelnemex.account.logic.LoginLogic;
import com.pelnemex.account.ui.activity.AccountLoginActivity;
import com.pelnemex.common.AppInfo;
import com.pelnemex.common.InputValidator;
import com.pelnemex.common.RegionUtils;
import com.pelnemex.common.logger.Logger;
import com.belbenor.apibase.http.NetworkUtils;
import com.pelnemex.common.toast.MessageToaster;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 密码登录Fragment
 * 提供账号/密码登录功能，并提供第三方登录入口
 */
public class PwdFragment extends Fragment {
    /**
     * Prefix passed to every Logger call in this class.
     */
    private String logTag = "PwdFragment";

    private View rootView;

    private EditText accountInput;
    private TextView accountError;
    private EditText passwordInput;
    private TextView passwordError;

    private TextView loginButton;
    private ImageView clearAccountButton;
    private ImageView clearPasswordButton;
    private ImageView passwordToggle;

    private ImageView dingLoginIcon;
    private ImageView wechatLoginIcon;
    private ImageView facebookLoginIcon;

    private ImageView googleLoginIcon;
    private ImageView extraLoginIcon;
    private ConstraintLayout loadingLayout;
    private ImageView loadingIcon;
    private ConstraintLayout googleLoginLayout;
    private ConstraintLayout otherLoginLayout;
    private Animation loadingAnimation;
    /**
     * True only between showLoading and hideLoading; the back-key listener installed in onResume
     * reads it to decide whether to consume the key.
     */
    private boolean isLoading = false;

    private TextView agreementText;
    private ImageView agreementCheckBox;
    /**
     * Host activity, cast in onCreate; used for toasts, string lookups, system services and the
     * network check.
     */
    private AccountLoginActivity loginActivity;

    public static Fragment newInstance() {
        return new PwdFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if any other activity hosts this fragment. The
        // animation loaded next is created once here and reused by every showLoading call.
        loginActivity = (AccountLoginActivity) getActivity();
        // 加载加载动画
        loadingAnimation = AnimationUtils.loadAnimation(loginActivity, AnimIds.loading_rotate);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent; the fragment manager attaches the returned view. The widget
        // fields stay null until initViews runs.
        rootView = inflater.inflate(LayoutIds.fragment_pwd, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        // Stops the spinner and clears isLoading; the null guards in hideLoading make this a no-op
        // if initViews never ran.
        hideLoading();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Installed on each resume; the root view is made focusable and given focus because a View
        // only receives key events while it holds focus.
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // 监听返回键
                    if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                        // Only the release of Back is checked, and only while the overlay is up:
                        // returning true consumes it, so the spinner is hidden and the screen
                        // stays; in every other case false passes the key on.
                        if (isLoading) {
                            hideLoading();
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 初始化视图
     */
    private void initViews(View view) {
        accountInput = view.findViewById(ResIds.et_account);
        accountError = view.findViewById(ResIds.tv_account_error);
        passwordInput = view.findViewById(ResIds.et_password);
        passwordError = view.findViewById(ResIds.tv_password_error);
        loginButton = view.findViewById(ResIds.tv_login);
        clearAccountButton = view.findViewById(ResIds.iv_clear_account);
        clearPasswordButton = view.findViewById(ResIds.iv_clear_password);
        passwordToggle = view.findViewById(ResIds.iv_password_toggle);
        dingLoginIcon = view.findViewById(ResIds.iv_ding_login);
        wechatLoginIcon = view.findViewById(ResIds.iv_wechat_login);
        facebookLoginIcon = view.findViewById(ResIds.iv_facebook_login);
        googleLoginIcon = view.findViewById(ResIds.iv_google_login);
        extraLoginIcon = view.findViewById(ResIds.iv_extra_login);
        loadingLayout = view.findViewById(ResIds.cl_loading);
        loadingIcon = view.findViewById(ResIds.iv_loading);
        googleLoginLayout = view.findViewById(ResIds.cl_google_login);
        otherLoginLayout = view.findViewById(ResIds.cl_other_login);
        agreementText = view.findViewById(ResIds.tv_agreement);
        agreementCheckBox = view.findViewById(ResIds.iv_agreement_check);

        // Both error labels start INVISIBLE rather than GONE, so they keep their space and showing
        // an error does not shift the layout.
        accountError.setVisibility(View.INVISIBLE);
        passwordError.setVisibility(View.INVISIBLE);

        // 设置微信登录按钮
        if (AccountConfig.getInstance().isAgreementChecked()) {
            // The WeChat icon follows the stored agreement flag from AccountConfig, read once
            // here, not the on-screen checkbox, which is reset to unselected further down.
            wechatLoginIcon.setVisibility(View.VISIBLE);
        } else {
            wechatLoginIcon.setVisibility(View.GONE);
        }
        // 设置额外登录入口
        if (AccountConfig.getInstance().isGuestLoginEnabled()) {
            extraLoginIcon.setVisibility(View.VISIBLE);
        } else {
            extraLoginIcon.setVisibility(View.GONE);
        }

        // 按地区切换登录入口
        if (!RegionUtils.isChina()) {
            // Outside China the Google block shows and the other block hides; in China the
            // reverse. The two config checks below can only hide further, so in China with email
            // login disabled both blocks end up GONE.
            googleLoginLayout.setVisibility(View.VISIBLE);
            otherLoginLayout.setVisibility(View.GONE);
        } else {
            googleLoginLayout.setVisibility(View.GONE);
            otherLoginLayout.setVisibility(View.VISIBLE);
        }

        if (!AccountConfig.getInstance().isRegisterEnabled()) {
            googleLoginLayout.setVisibility(View.GONE);
        }

        if (!AccountConfig.getInstance().isEmailLoginEnabled()) {
            otherLoginLayout.setVisibility(View.GONE);
        }

        // 设置输入框提示文本
        accountInput.setHint(AccountConfig.getInstance().isThirdPartyLoginEnabled() ? StringIds.hint_account_multi : StringIds.hint_account_email);

        // Each clear button tracks its own field; clearing text also fires the field's other
        // watcher, so clearing either field disables the login button.
        bindClearButton(clearAccountButton, accountInput);
        bindClearButton(clearPasswordButton, passwordInput);

        // The tick always starts unselected; attemptLogin refuses to submit until the user toggles
        // it.
        agreementCheckBox.setSelected(false);

        loginButton.setOnClickListener(loginClickListener);
        // Starts disabled; the two afterTextChanged watchers below enable it once both fields are
        // non-empty.
        loginButton.setEnabled(false);
        dingLoginIcon.setOnClickListener(dingClickListener);
        wechatLoginIcon.setOnClickListener(wechatClickListener);
        agreementCheckBox.setOnClickListener(checkboxClickListener);
        facebookLoginIcon.setOnClickListener(facebookClickListener);
        googleLoginIcon.setOnClickListener(googleClickListener);

        // 密码输入框字体设置
        passwordInput.setTypeface(Typeface.DEFAULT);
        // On O_MR1 and later, when AppInfo asks for it, the field becomes plain text and masking
        // is done by PasswordTransformationMethod alone; the typeface is set before this switch.
        if (AppInfo.needsPasswordInputFix()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }

        // 密码输入框回车键监听
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Fires for the Send or Done action, or for the Enter key's down event only, so
                // one hardware Enter press submits once. Returning false leaves the event
                // unconsumed, so the editor's default handling still runs.
                if (i == EditorInfo.IME_ACTION_SEND || i == EditorInfo.IME_ACTION_DONE ||
                        keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode() &&
                                keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    logLoginClick("pwd");
                    attemptLogin();
                }
                return false;
            }
        });

        // 密码输入框文本变化监听
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirror of the account watcher below: each checks its own text plus the other
                // field's, so the button state is right whichever field changed last.
                if (editable != null && !TextUtils.isEmpty(editable.toString()) &&
                        !TextUtils.isEmpty(accountInput.getText().toString())) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            }
        });

        // 账号输入框文本变化监听
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null && !TextUtils.isEmpty(editable.toString()) &&
                        !TextUtils.isEmpty(passwordInput.getText().toString())) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            }
        });

        // 账号输入框字体设置
        accountInput.setTypeface(Typeface.DEFAULT);
        // HideReturnsTransformationMethod leaves characters visible, so the account is never
        // masked.
        accountInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        // 密码显示切换
        passwordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Visibility is read from the current transformation method rather than a flag, so
                // the icon and the text stay in step; the icon starts in the hidden state, so the
                // first tap reveals the password.
                if (isPasswordVisible()) {
                    hidePasswordText();
                    passwordToggle.setImageResource(ResIdsH.ic_pwd_hidden);
                } else {
                    showPasswordText();
                    passwordToggle.setImageResource(ResIdsH.ic_pwd_visible);
                }
            }
        });

        passwordToggle.setImageResource(ResIdsH.ic_pwd_hidden);

        // 设置登录按钮样式
        int style = AccountConfig.getInstance().getLoginType();
        // getLoginType is used as a drawable resource id; 0 keeps the layout's own background.
        if (style != 0) {
            loginButton.setBackgroundResource(style);
        }

        // 应用隐私政策链接
        PolicyLinks.applyPolicyLinks(getActivity(), agreementText);

        // 设置第三方登录监听器
        SocialLoginManager.getInstance().setListener(new SocialLoginManager.LoginListener() {
            // onStart shows the overlay; onSuccess and onError both hide it, so a started social
            // login clears the overlay once either callback fires.
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(String loginMethod, String response) {
                // The body goes through the same parsing as password login; the success event is
                // logged whenever this callback fires, whatever status handleLoginResponse finds
                // inside.
                handleLoginResponse(response);
                hideLoading();
                logLoginSuccess(loginMethod);
            }

            @Override
            public void onError(String loginMethod, String message) {
                Logger.debug(logTag, "Auth login fail: loginMethod=" + loginMethod + ", " + message);
                // As on the password-less page, the raw text is appended only when it contains no
                // lowercase 'e'.
                String reason = message != null && !message.contains("e") ? message : "";
                // For example, message "401" yields the failure string followed by "401", while
                // "timeout" adds nothing and a null message adds nothing.
                MessageToaster.show(loginActivity, loginActivity.getString(StringIds.login_fail) + reason);
                hideLoading();
                // The raw message, not the filtered reason, goes to the failure log.
                logLoginFailure(loginMethod, message);
            }
        });
    }

    /**
     * 绑定清除按钮
     */
    private void bindClearButton(ImageView button, EditText input) {
        // Visibility updates in onTextChanged by reading the field itself; the button keeps its
        // layout visibility until the first edit.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                button.setVisibility(TextUtils.isEmpty(input.getText()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text triggers the watcher above again, which hides this button.
                input.setText("");
            }
        });
    }

    /**
     * 隐藏密码文本
     */
    private void hidePasswordText() {
        // After the transformation swap the selection is placed after the last character, so
        // typing continues at the end.
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordInput.setSelection(passwordInput.getText().toString().length());
    }

    /**
     * 检查密码是否可见
     */
    private boolean isPasswordVisible() {
        TransformationMethod method = passwordInput.getTransformationMethod();
        // Any other method, including null or the password mask, counts as hidden; only
        // HideReturnsTransformationMethod, which showPasswordText installs, counts as visible.
        if (method == null || !(method instanceof HideReturnsTransformationMethod)) {
            return false;
        }
        return true;
    }

    /**
     * 显示密码文本
     */
    private void showPasswordText() {
        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        passwordInput.setSelection(passwordInput.getText().toString().length());
    }

    /**
     * Checkbox点击监听
     */
    private View.OnClickListener checkboxClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Toggles the tick; it can enable the login button when both fields have text but
            // never disables it, and attemptLogin checks the tick again on submit.
            agreementCheckBox.setSelected(!agreementCheckBox.isSelected());
            if (!TextUtils.isEmpty(accountInput.getText().toString()) &&
                    !TextUtils.isEmpty(passwordInput.getText().toString())) {
                loginButton.setEnabled(true);
            }
        }
    };

    /**
     * 登录按钮点击监听
     */
    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Logged before validation, so a click counts even when attemptLogin rejects the
            // input.
            logLoginClick("pwd");
            attemptLogin();
        }
    };

    /**
     * 钉钉登录监听
     */
    private View.OnClickListener dingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // DoubleClickGuard throttles repeated taps; the same guard fronts all four social
            // buttons, and each logs its click only after starting the platform login.
            if (DoubleClickGuard.isFastClick()) {
                return;
            }
            DingTalkLogin.login(getActivity());
            logAuthLoginClick("Ding");
        }
    };

    /**
     * 微信登录监听
     */
    private View.OnClickListener wechatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (DoubleClickGuard.isFastClick()) {
                return;
            }
            WeChatLogin.login(getActivity());
            logAuthLoginClick("WeChat");
        }
    };

    /**
     * Google登录监听
     */
    private View.OnClickListener googleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (DoubleClickGuard.isFastClick()) {
                return;
            }
            GoogleLogin.INSTANCE.startLogin(getActivity());
            logAuthLoginClick("Google");
        }
    };

    /**
     * Facebook登录监听
     */
    private View.OnClickListener facebookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (DoubleClickGuard.isFastClick()) {
                return;
            }
            FacebookLogin.INSTANCE.startLogin(getActivity());
            logAuthLoginClick("Facebook");
        }
    };

    /**
     * 显示加载动画
     */
    private void showLoading() {
        // Does nothing if the views or the animation are not set up yet, leaving isLoading
        // unchanged.
        if (loadingLayout == null || loadingIcon == null || loadingAnimation == null) {
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        // Resetting and clearing first restarts the rotation from the beginning when showLoading
        // runs while already spinning.
        loadingAnimation.reset();
        loadingIcon.clearAnimation();
        loadingIcon.startAnimation(loadingAnimation);
        isLoading = true;
    }

    /**
     * 尝试登录
     */
    private void attemptLogin() {
        String account = accountInput.getText().toString();
        String password = passwordInput.getText().toString();

        // Checks stop at the first failure, in this order: agreement, empty account, email-only
        // rule, email-or-phone format, empty password, network. Without the tick only a toast
        // appears and, on M and later, the keyboard is closed; no field error is set.
        if (!agreementCheckBox.isSelected()) {
            MessageToaster.show(getContext(), getString(StringIds.agree_policy_tip));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                InputMethodManager imm = (InputMethodManager) loginActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(loginActivity.getWindow().getDecorView().getWindowToken(), 0);
                }
            }
            return;
        }

        if (TextUtils.isEmpty(account)) {
            accountError.setText(StringIds.account_empty);
            accountError.setVisibility(View.VISIBLE);
            return;
        }

        // When third-party login is disabled the account must be an email; with it enabled the
        // next check also accepts phone numbers. A phone-number account with third-party disabled
        // therefore gets the email format message, not the general one.
        if (!AccountConfig.getInstance().isThirdPartyLoginEnabled() && !InputValidator.isEmail(account)) {
            accountError.setText(StringIds.email_format_error);
            accountError.setVisibility(View.VISIBLE);
            return;
        }

        if (!InputValidator.isEmail(account) && !InputValidator.isPhoneNumber(account)) {
            accountError.setText(StringIds.account_format_error);
            accountError.setVisibility(View.VISIBLE);
            return;
        }
        // Cleared only once the account passes every check, so a stale account error stays visible
        // until then.
        accountError.setVisibility(View.INVISIBLE);

        if (TextUtils.isEmpty(password)) {
            passwordError.setText(StringIds.password_empty);
            passwordError.setVisibility(View.VISIBLE);
            return;
        }

        passwordError.setVisibility(View.INVISIBLE);

        // 检查网络
        if (!NetworkUtils.isNetworkAvailable(loginActivity)) {
            // No request is sent while offline, and the field errors are left as they are.
            MessageToaster.showError(loginActivity, StringIds.network_unavailable);
            return;
        }

        // 执行登录
        LoginLogic.loginByPassword(account, password, new StringCallback() {
            // Stays 0 unless validateReponse records an HTTP code. Failures without a recorded
            // code fall to the default branch and are logged with cause "0".
            private int statusCode = 0;

            // For example, a 401 response shows the wrong-password label and logs cause "401"; 404
            // marks the account field instead.
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.error(e, logTag + " loginByPassword onError: ");
                switch (statusCode) {
                    case 401:
                        passwordError.setText(StringIds.password_error);
                        passwordError.setVisibility(View.VISIBLE);
                        break;
                    case 404:
                        accountError.setText(StringIds.account_not_found);
                        accountError.setVisibility(View.VISIBLE);
                        break;
                    default:
                        MessageToaster.showError(loginActivity, StringIds.login_request_fail);
                        break;
                }
                logLoginFailure("pwd", String.valueOf(statusCode));
            }

            @Override
            public boolean validateReponse(Response response, int id) {
                // Records the code before delegating, so onError can branch on it when the
                // response is rejected.
                statusCode = response.code();
                return super.validateReponse(response, id);
            }

            @Override
            public void onResponse(String response, int id) {
                // An accepted HTTP response can still carry a failure status in its JSON body;
                // handleLoginResponse sorts that out, and the success event is logged either way.
                handleLoginResponse(response);
                logLoginSuccess("pwd");
            }
        });
    }

    /**
     * 隐藏加载动画
     */
    private void hideLoading() {
        if (loadingLayout == null || loadingIcon == null || loadingAnimation == null) {
            return;
        }
        // Reverses showLoading; clearing isLoading means the back key is no longer consumed.
        loadingAnimation.reset();
        loadingIcon.clearAnimation();
        isLoading = false;
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * 处理登录响应
     */
    private void handleLoginResponse(String response) {
        // Empty or null input counts as a failed login without parsing.
        if (TextUtils.isEmpty(response)) {
            MessageToaster.showError(loginActivity, StringIds.login_fail);
            return;
        }

        try {
            JSONObject responseJson = new JSONObject(response);
            // optString returns an empty string when status is absent, so the switch below never
            // sees null; a missing status falls to the default toast.
            String status = responseJson.optString("status");

            if ("200".equals(status)) {
                String userData = responseJson.optString("data");
                if (userData != null) {
                    // Sets the static success flag on AccountLoginActivity, then posts the raw
                    // data string, unparsed, to UserEventBus.
                    AccountLoginActivity.loginSucceeded = true;
                    MessageToaster.show(loginActivity, StringIds.login_success);
                    UserEventBus.getInstance().postMessage(userData);
                }
            } else {
                // Failure statuses map to labels: "-200" and "-202" mark the account field, "-205"
                // the password field; any other value, including an empty one, gives the generic
                // failure toast.
                switch (status) {
                    case "-200":
                        accountError.setText(StringIds.account_not_found);
                        accountError.setVisibility(View.VISIBLE);
                        break;
                    case "-202":
                        accountError.setText(StringIds.account_unavailable);
                        accountError.setVisibility(View.VISIBLE);
                        break;
                    case "-205":
                        passwordError.setText(StringIds.password_error);
                        passwordError.setVisibility(View.VISIBLE);
                        break;
                    default:
                        MessageToaster.showError(loginActivity, StringIds.login_fail);
                        break;
                }
            }
        } catch (Exception e) {
            // A body that does not parse is logged and counts as a login failure.
            Logger.error(e, logTag + " parseResponse");
            MessageToaster.showError(loginActivity, StringIds.login_fail);
        }
    }

    /**
     * 记录登录成功
     */
    private void logLoginSuccess(String method) {
        // Each logger builds a named LogEvent with a parameter list, serialises it with Gson and
        // pushes the JSON onto the LogRecord channel. This one posts with a 3000 ms delay; the
        // other three set the value immediately.
        Logger.debug(logTag, "loginSuccessLog loginMethod=" + method);
        List<LogEvent.LogParam> params = new ArrayList<>();
        params.add(new LogEvent.LogParam("__loginMethod__", method));
        LogEvent event = new LogEvent();
        event.setName("loginSuccessfully");
        event.setParams(params);
        String jsonStr = new Gson().toJson(event);
        LiveEventBus.getInstance().getChannel("LogRecord").postDelayed(jsonStr, 3000L);
    }

    /**
     * 记录登录失败
     */
    private void logLoginFailure(String method, String cause) {
        Logger.debug(logTag, "loginFailLog loginMethod=" + method + ", cause=" + cause);
        List<LogEvent.LogParam> params = new ArrayList<>();
        params.add(new LogEvent.LogParam("__loginMethod__", method));
        // The cause is the HTTP code as text for password login, or the platform's message for
        // social login.
        params.add(new LogEvent.LogParam("__causeOfFailure__", cause));
        LogEvent event = new LogEvent();
        event.setName("loginFailed");
        event.setParams(params);
        String jsonStr = new Gson().toJson(event);
        LiveEventBus.getInstance().getChannel("LogRecord").setValue(jsonStr);
    }

    /**
     * 记录登录点击
     */
    private void logLoginClick(String method) {
        // Shared by the button and the keyboard action, both passing method "pwd".
        Logger.debug(logTag, "clickLoginLog loginMethod=" + method);
        List<LogEvent.LogParam> params = new ArrayList<>();
        params.add(new LogEvent.LogParam("__loginMethod__", method));
        LogEvent event = new LogEvent();
        event.setName("click_login");
        event.setParams(params);
        String jsonStr = new Gson().toJson(event);
        LiveEventBus.getInstance().getChannel("LogRecord").setValue(jsonStr);
    }

    /**
     * 记录第三方登录点击
     */
    private void logAuthLoginClick(String method) {
        Logger.debug(logTag, "clickAuthLoginLog loginMethod=" + method);
        List<LogEvent.LogParam> params = new ArrayList<>();
        params.add(new LogEvent.LogParam("__loginMethod__", method));
        LogEvent event = new LogEvent();
        // Third-party clicks use a separate event name from password clicks, with the platform
        // name as the method.
        event.setName("click_thirdPartyLogin");
        event.setParams(params);
        String jsonStr = new Gson().toJson(event);
        LiveEventBus.getInstance().getChannel("LogRecord").setValue(jsonStr);
    }
}
