/*
 * Runs the password-less phone login screen: the user picks a dial code, enters a phone number,
 * requests an SMS captcha and submits both, or starts a DingTalk or WeChat login. Click listeners
 * and text watchers wired in initViews check input and call LoginLogic. Network callbacks and the
 * social login listener all pass results to handleLoginResponse, which parses the JSON status and
 * shows the outcome. A loading overlay, a static countdown timer for the captcha button and the
 * agreement checkbox state are shared across these paths. Each user action and result is also
 * serialized with Gson as a LogEvent and posted to the "LogRecord" channel.
 */
package com.pelnemex.account.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.event.LiveEventBus;
import app.account.core.AccountConfig;
import app.account.core.AnimIds;
import app.account.core.LayoutIds;
import app.account.core.ResIds;
import app.account.core.StringIds;
import app.account.event.ThemeEventBus;
import app.account.event.UserEventBus;
import app.account.flow.ActivityNavigator;
import app.account.flow.CountryCodes;
import app.login.base.SocialLoginManager;
import app.login.platform.DingTalkLogin;
import app.login.platform.WeChatLogin;
import app.login.util.DoubleClickGuard;
import com.zhy.http.okhttp.callback.StringCallback;

import com.pelnemex.account.bean.LogEvent;
import com.pelnemex.account.logic.LoginLogic;
import com.pelnemex.account.ui.activity.AccountCountryAreaActivity;
import com.pelnemex.account.ui.activity.AccountLoginActivity;
import com.pelnemex.common.MainHandler;
import com.pelnemex.common.InputValidator;
import com.pelnemex.common.logger.Logger;
import com.belbenor.apibase.http.NetworkUtils;
import com.pelnemex.common.toast.MessageToaster;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class PwdLessCnFragment extends Fragment {
    private String logTag = PwdLessCnFragment.class.getSimpleName();
    /**
     * Static, so one countdown is shared by every instance of this fragment; startCountdown
     * cancels whatever timer is already running before it stores a new one.
     */
    private static Timer countdownTimer;

    private LinearLayout countryAreaLayout;
    private TextView countryCodeText;
    private EditText phoneInput;
    private TextView phoneErrorText;
    private EditText captchaInput;
    private TextView captchaErrorText;
    private TextView getCaptchaButton;
    private TextView loginButton;
    private ImageView agreementCheck;
    private TextView agreementText;
    private ImageView clearPhoneIcon;
    private ConstraintLayout loadingLayout;
    private ImageView loadingIcon;
    private Animation loadingAnimation;
    private ConstraintLayout optionalLayout;
    /**
     * True only between showLoading and hideLoading; the back-key listener in onResume reads it to
     * decide whether to consume the key.
     */
    private boolean loadingShown;
    /**
     * Holds the drawable id from AccountConfig.getLoginType; 0 means no custom background, so the
     * agreement handler leaves the button's background alone.
     */
    private int defaultButtonBackground;

    private ImageView dingButton;
    private ImageView wechatButton;

    private AccountLoginActivity loginActivity;
    private View rootView;

    /**
     * Receives dial-code changes from ThemeEventBus and expects the argument to be a String. The
     * null check covers updates that arrive before onCreateView has run.
     */
    private Observer countryCodeObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            if (null != countryCodeText) {
                String countryCode = (String) arg;
                countryCodeText.setText(countryCode);
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the host activity must be an AccountLoginActivity, or this cast throws.
        // The reference is kept for toasts, navigation and system services.
        loginActivity = (AccountLoginActivity) getActivity();
        loadingAnimation = AnimationUtils.loadAnimation(loginActivity, AnimIds.loading);
        // Registered here and removed in onDestroy, so updates reach this fragment for its whole
        // lifetime, including while it has no view.
        ThemeEventBus.getInstance().addObserver(countryCodeObserver);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(LayoutIds.fragment_pwd_less_cn, null);
        initViews(rootView);

        return rootView;
    }

    @Override
    public void onDestroy() {
        ThemeEventBus.getInstance().deleteObserver(countryCodeObserver);

        // Stops the spinner animation and clears loadingShown before the fragment goes away.
        hideLoading();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != getView()) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            // The back key is consumed on ACTION_UP only while loading is shown, and it just
            // dismisses the overlay. In every other case the listener returns false, so normal
            // back handling goes ahead.
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && loadingShown) {
                        hideLoading();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private View.OnClickListener countryAreaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(loginActivity, AccountCountryAreaActivity.class);
            // Passes the dial code currently shown, so the picker can open with it preselected.
            intent.putExtra("default_key", countryCodeText.getText());
            ActivityNavigator.startActivityWithAnim(loginActivity, intent);
        }
    };

    private View.OnClickListener getCaptchaClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The request is logged even when requestPhoneCaptcha stops early on invalid input or
            // no network.
            requestPhoneCaptcha();
            logCaptchaRequest("phone");
        }
    };

    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // As with the captcha button, the click is logged before any validation runs, so
            // rejected attempts are logged too.
            logLoginClick("phone");
            login();
        }
    };

    private View.OnClickListener agreementClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The checkbox state is just the ImageView's selected flag; login reads it directly.
            agreementCheck.setSelected(!agreementCheck.isSelected());
            // Whichever way the box was toggled, the login button is enabled again once both
            // fields are non-empty. Agreement is enforced only inside login().
            if (!TextUtils.isEmpty(captchaInput.getText().toString()) && !TextUtils.isEmpty(phoneInput.getText().toString())) {
                loginButton.setEnabled(true);
                if (defaultButtonBackground != 0) loginButton.setBackgroundResource(defaultButtonBackground);
            }
        }
    };

    private View.OnClickListener dingLoginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Drops repeated taps that come within DoubleClickGuard's interval, so only one
            // third-party login starts.
            if (DoubleClickGuard.isFastClick()) {
                return;
            }

            DingTalkLogin.login(getActivity());
            logAuthLoginClick("Ding");
        }
    };

    private View.OnClickListener wechatLoginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (DoubleClickGuard.isFastClick()) {
                return;
            }

            WeChatLogin.login(getActivity());
            logAuthLoginClick("WeChat");
        }
    };

    /**
     * All the log helpers follow this pattern: build a LogEvent with named params, serialize it
     * with Gson and set the JSON string on the "LogRecord" channel.
     */
    private void logAuthLoginClick(String type) {
        Logger.d(logTag, "clickAuthLoginLog loginMethod=" + type);

        List<LogEvent.LogParam> params = new ArrayList<>();
        LogEvent.LogParam logParam = new LogEvent.LogParam("__loginMethod__", type);
        params.add(logParam);

        LogEvent log = new LogEvent();
        log.setEventName("click_thirdPartyLogin");
        log.setParams(params);

        String strLog = new Gson().toJson(log);
        LiveEventBus.getInstance().getChannel("LogRecord").setValue(strLog);
    }

    private void logLoginClick(String type) {
        Logger.d(logTag, "clickLoginLog loginMethod=" + type);

        List<LogEvent.LogParam> params = new ArrayList<>();
        LogEvent.LogParam logParam = new LogEvent.LogParam("__loginMethod__", type);
        params.add(logParam);

        LogEvent log = new LogEvent();
        log.setEventName("click_login");
        log.setParams(params);

        String strLog = new Gson().toJson(log);
        LiveEventBus.getInstance().getChannel("LogRecord").setValue(strLog);
    }

    /**
     * The button is disabled and shows "60s" straight away, before the first timer tick, so it
     * can't be clicked again during the gap.
     */
    private void startCountdown() {
        getCaptchaButton.setEnabled(false);
        getCaptchaButton.setText("60s");
        // Cancelling the previous timer stops two countdowns from writing to the button at once
        // when a second captcha request succeeds.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        final Timer timer = new Timer();
        countdownTimer = timer;
        // Fires at 0 ms and then every 1000 ms. With secondsLeft starting at 60, the ticks show
        // 60s down to 0s, which is 61 ticks over 60 seconds. On the tick that takes secondsLeft to
        // -1, the task and its timer are cancelled and the button is restored.
        countdownTimer.schedule(new TimerTask() {
            private int secondsLeft = 60;

            @Override
            public void run() {
                // The value is copied before the decrement, so the posted Runnable shows the
                // number for this tick and not the next one.
                final int shownSeconds = secondsLeft;
                // TimerTask runs on the timer's background thread, so view updates are posted to
                // the main handler.
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        getCaptchaButton.setText(shownSeconds + "s");
                    }
                });

                --secondsLeft;
                if (secondsLeft < 0) {
                    cancel();
                    timer.cancel();
                    MainHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            getCaptchaButton.setEnabled(true);
                            getCaptchaButton.setText(StringIds.get_captcha);
                        }
                    });
                }
            }
        }, 0, 1000);
    }

    /**
     * Checks the number in order (empty, then format, then connectivity) and shows the first
     * problem found. Only a successful send starts the countdown.
     */
    private void requestPhoneCaptcha() {
        String countryCode = countryCodeText.getText().toString();
        String phoneNumber = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneErrorText.setText(StringIds.phone_empty);
            phoneErrorText.setVisibility(View.VISIBLE);
            return;
        }
        if (!InputValidator.isPhoneNumber(phoneNumber)) {
            phoneErrorText.setText(StringIds.phone_invalid);
            phoneErrorText.setVisibility(View.VISIBLE);
            return;
        }
        // Clears any earlier phone error once the number passes both checks.
        phoneErrorText.setVisibility(View.INVISIBLE);
        if (!NetworkUtils.isNetworkAvailable(loginActivity)) {
            MessageToaster.show(loginActivity, StringIds.network_unavailable);
            return;
        }
        LoginLogic.sendPhoneCaptcha(countryCode, phoneNumber, LoginLogic.SceneType.login,
                new StringCallback() {

                    // Filled in by validateReponse; it stays 0 if that method never ran, for
                    // example when the request failed before any HTTP response came back.
                    private int responseCode;

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e, logTag + " getPhoneCaptcha onError: " + responseCode);
                        // A 429 status is shown inline under the captcha field as the rate-limit
                        // message and logged. Any other failure, including code 0, gets the
                        // generic request-failed toast.
                        if (responseCode != 429) {
                            MessageToaster.show(loginActivity, StringIds.request_failed);
                        } else {
                            captchaErrorText.setText(StringIds.captcha_out_of_limit);
                            captchaErrorText.setVisibility(View.VISIBLE);

                            logCaptchaOutOfLimit("phone");
                        }
                    }

                    @Override
                    public boolean validateReponse(Response response, int id) {
                        // Records the HTTP status so onError can tell rate limiting apart from
                        // other failures. The base class still decides whether the response counts
                        // as success.
                        responseCode = response.code();
                        return super.validateReponse(response, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // On success the countdown starts and focus moves to the captcha field so
                        // the user can type the code right away.
                        startCountdown();
                        captchaInput.requestFocus();
                        Logger.d(logTag, "getPhoneCaptcha response: " + response);
                    }
                });
    }

    /**
     * The cause is either the server's status string from handleLoginResponse or the simple name
     * of a parse exception.
     */
    private void logCaptchaFailure(String causeOfFailure) {
        List<LogEvent.LogParam> params = new ArrayList<>();
        LogEvent.LogParam logParam = new LogEvent.LogParam("__causeOfFailure__", causeOfFailure);
        params.add(logParam);

        LogEvent log = new LogEvent();
        log.setEventName("click_pwdlessLoginPage_getVerificationCodeFailed");
        log.setParams(params);

        String strLog = new Gson().toJson(log);
        LiveEventBus.getInstance().getChannel("LogRecord").setValue(strLog);
    }

    private void logCaptchaOutOfLimit(String type) {
        List<LogEvent.LogParam> params = new ArrayList<>();
        LogEvent.LogParam logParam = new LogEvent.LogParam("__VerificationType__", type);
        params.add(logParam);

        LogEvent log = new LogEvent();
        log.setEventName("click_pwdlessLoginPage_getVerificationCode_outOfLimit");
        log.setParams(params);

        String strLog = new Gson().toJson(log);
        LiveEventBus.getInstance().getChannel("LogRecord").setValue(strLog);
    }

    private void logCaptchaRequest(String type) {
        List<LogEvent.LogParam> params = new ArrayList<>();
        LogEvent.LogParam logParam = new LogEvent.LogParam("__VerificationType__", type);
        params.add(logParam);

        LogEvent log = new LogEvent();
        log.setEventName("click_pwdlessLoginPage_getVerificationCode");
        log.setParams(params);

        String strLog = new Gson().toJson(log);
        LiveEventBus.getInstance().getChannel("LogRecord").setValue(strLog);
    }

    /**
     * Must run on the freshly inflated root: every field used by the listeners and by
     * handleLoginResponse is bound here.
     */
    private void initViews(View rootView) {
        countryAreaLayout = rootView.findViewById(ResIds.country_area_layout);
        countryCodeText = rootView.findViewById(ResIds.country_code_text);
        phoneInput = rootView.findViewById(ResIds.phone_input);
        phoneErrorText = rootView.findViewById(ResIds.phone_error_text);
        captchaInput = rootView.findViewById(ResIds.captcha_input);
        captchaErrorText = rootView.findViewById(ResIds.captcha_error_text);
        getCaptchaButton = rootView.findViewById(ResIds.get_captcha_button);
        loginButton = rootView.findViewById(ResIds.login_button);
        View agreementLayout = rootView.findViewById(ResIds.agreement_layout);
        agreementCheck = rootView.findViewById(ResIds.agreement_check);
        agreementText = rootView.findViewById(ResIds.agreement_text);
        clearPhoneIcon = rootView.findViewById(ResIds.clear_phone_icon);

        dingButton = rootView.findViewById(ResIds.ding_button);
        wechatButton = rootView.findViewById(ResIds.wechat_button);

        loadingLayout = rootView.findViewById(ResIds.loading_layout);
        loadingIcon = rootView.findViewById(ResIds.loading_icon);
        optionalLayout = rootView.findViewById(ResIds.optional_layout);

        // The optional section is shown only when AccountConfig reports that registration is
        // enabled.
        optionalLayout.setVisibility(AccountConfig.getInstance().isRegisterEnabled() ? View.VISIBLE : View.GONE);

        phoneErrorText.setVisibility(View.INVISIBLE);
        captchaErrorText.setVisibility(View.INVISIBLE);

        // The clear icon's watcher is added before the login-enabling watcher, so both respond to
        // each phone edit.
        bindClearButton(clearPhoneIcon, phoneInput);
        // Starts disabled; the two watchers below enable it once the phone and captcha fields both
        // have text.
        loginButton.setEnabled(false);
        countryAreaLayout.setOnClickListener(countryAreaClickListener);
        getCaptchaButton.setOnClickListener(getCaptchaClickListener);
        loginButton.setOnClickListener(loginClickListener);
        agreementCheck.setOnClickListener(agreementClickListener);
        dingButton.setOnClickListener(dingLoginClickListener);
        wechatButton.setOnClickListener(wechatLoginClickListener);

        // WeChat button visibility follows AccountConfig.isAgreementChecked as read when the view
        // is built.
        wechatButton.setVisibility(AccountConfig.getInstance().isAgreementChecked() ? View.VISIBLE : View.GONE);

        phoneInput.setTypeface(Typeface.DEFAULT);
        phoneInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        captchaInput.setTypeface(Typeface.DEFAULT);
        captchaInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        // Done, Send, or an Enter key-down all submit. Checking ACTION_DOWN only stops an Enter
        // press from submitting twice, once for down and once for up.
        captchaInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || ((event != null) && (KeyEvent.KEYCODE_ENTER == event.getKeyCode()) && (KeyEvent.ACTION_DOWN == event.getAction()))) {

                    logLoginClick("phone");
                    login();
                }
                // Returns false so the keyboard's default action handling still takes place after
                // the submit.
                return false;
            }
        });

        captchaInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Each watcher checks its own text plus the other field, so the button is enabled only
            // while both are non-empty. Emptying either field disables it.
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !TextUtils.isEmpty(s.toString())
                        && !TextUtils.isEmpty(phoneInput.getText().toString())) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            }
        });
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !TextUtils.isEmpty(s.toString())
                        && !TextUtils.isEmpty(captchaInput.getText().toString())) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            }
        });

        // The initial dial code comes from CountryCodes; countryCodeObserver replaces it later
        // when the picker publishes a new one.
        countryCodeText.setText(CountryCodes.getCurrentDialCode());
        PolicyLinks.applyPolicyLinks(getActivity(), agreementText);

        // The same config value sets the initial background here and is reused when the agreement
        // box is toggled.
        int loginType = AccountConfig.getInstance().getLoginType();
        defaultButtonBackground = loginType;
        if (loginType != 0) {
            loginButton.setBackgroundResource(loginType);
        }
        // Third-party login results come through this listener: onStart shows the overlay, and
        // onSuccess and onError both hide it after handling the result.
        SocialLoginManager.getInstance().setListener(new SocialLoginManager.LoginListener() {
            @Override
            public void onSuccess(String loginMethod, String userInfoJson) {
                // The response is parsed before the spinner is hidden; the success event is logged
                // only for a 200 status.
                handleLoginResponse(userInfoJson);
                hideLoading();

                if (isStatusOk(userInfoJson)) {
                    logLoginSuccess(loginMethod);
                }
            }

            @Override
            public void onError(String loginMethod, String causeOfFailure) {
                Logger.d(logTag, "Auth login fail: loginMethod=" + loginMethod + ", " + causeOfFailure);
                // As on the password-less page, the raw text is appended only when it contains no
                // lowercase 'e'.
                String reason = causeOfFailure != null && !causeOfFailure.contains("e") ? causeOfFailure : "";
                MessageToaster.showText(loginActivity, loginActivity.getString(StringIds.login_failed) + reason);
                hideLoading();
                logLoginFailure(loginMethod, causeOfFailure);
            }

            @Override
            public void onStart() {
                // Shows the overlay while the third-party flow runs; the back key can dismiss it
                // through the onResume listener.
                showLoading();
            }
        });
    }

    /**
     * The cause is logged as received, even when the toast above left it out.
     */
    private void logLoginFailure(String loginMethod, String causeOfFailure) {
        Logger.d(logTag, "loginFailLog loginMethod=" + loginMethod + ", cause=" + causeOfFailure);

        List<LogEvent.LogParam> params = new ArrayList<>();
        LogEvent.LogParam logMethod = new LogEvent.LogParam("__loginMethod__", loginMethod);
        params.add(logMethod);
        LogEvent.LogParam logFailure = new LogEvent.LogParam("__causeOfFailure__", causeOfFailure);
        params.add(logFailure);

        LogEvent log = new LogEvent();
        log.setEventName("loginFailed");
        log.setParams(params);

        String strLog = new Gson().toJson(log);
        LiveEventBus.getInstance().getChannel("LogRecord").setValue(strLog);
    }

    /**
     * Unlike the other log helpers, this one posts the event with a 1000 ms delay instead of
     * setting it at once.
     */
    private void logLoginSuccess(String loginMethod) {
        Logger.d(logTag, "loginSuccessLog loginMethod=" + loginMethod);

        List<LogEvent.LogParam> params = new ArrayList<>();
        LogEvent.LogParam logParam = new LogEvent.LogParam("__loginMethod__", loginMethod);
        params.add(logParam);

        LogEvent log = new LogEvent();
        log.setEventName("loginSuccessfully");
        log.setParams(params);

        String strLog = new Gson().toJson(log);
        // postDelayed hands the log string to the channel after one second.
        LiveEventBus.getInstance().getChannel("LogRecord").postDelayed(strLog, 1000L);
    }

    public static Fragment newInstance() {
        return new PwdLessCnFragment();
    }

    /**
     * Shared by the phone and social login paths. An empty or null response, a non-200 status, or
     * unparseable JSON each shows a failure message; only status "200" posts the user data.
     */
    private void handleLoginResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            MessageToaster.show(loginActivity, StringIds.login_failed);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optString returns an empty string for a missing key, so a response without "status"
            // goes to the default branch.
            String code = jsonObject.optString("status");
            switch (code) {
                case "200":
                    String data = jsonObject.optString("data");
                    if (data != null) {
                        // The static flag lets AccountLoginActivity see that a login succeeded,
                        // and UserEventBus carries the raw data string to its subscribers.
                        AccountLoginActivity.loginSucceeded = true;
                        MessageToaster.show(loginActivity, StringIds.login_success);
                        UserEventBus.getInstance().postMessage(data);
                    }
                    break;
                // Status "-303" is shown inline as a wrong captcha and not as a toast.
                case "-303":
                    captchaErrorText.setText(StringIds.captcha_wrong);
                    captchaErrorText.setVisibility(View.VISIBLE);
                    logCaptchaFailure(code);
                    break;
                // Every other status, for example "500", gives the generic failure toast and is
                // logged with that status string as the cause.
                default:
                    MessageToaster.show(loginActivity, StringIds.login_failed);
                    logCaptchaFailure(code);
            }
        } catch (Exception e) {
            Logger.e(e, logTag + " parseResponse");
            MessageToaster.show(loginActivity, StringIds.login_failed);
            logCaptchaFailure(e.getClass().getSimpleName());
        }
    }

    /**
     * 给手机号输入框添加 × 与清空功能
     *
     * @param clearBtn       × 的 ImageView
     * @param phoneEditText 手机号输入框
     */
    private void bindClearButton(final ImageView clearBtn, final EditText phoneEditText) {
        // The icon's visibility changes only on later edits; this method does not set its starting
        // state.
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 根据输入内容显示或隐藏 ×
                clearBtn.setVisibility(TextUtils.isEmpty(phoneEditText.getText()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击后清空输入框
                phoneEditText.setText("");
            }
        });
    }

    /**
     * Does nothing before initViews has bound the views. The animation is reset and cleared first
     * so the spinner always restarts from its first frame.
     */
    private void showLoading() {
        if (null == loadingLayout || null == loadingIcon || null == loadingAnimation) return;

        loadingLayout.setVisibility(View.VISIBLE);
        loadingAnimation.reset();
        loadingIcon.clearAnimation();
        loadingIcon.startAnimation(loadingAnimation);
        loadingShown = true;
    }

    /**
     * Checks run in a fixed order and stop at the first failure: agreement, phone empty, phone
     * format, captcha empty, then connectivity. Only then is the login request sent.
     */
    private void login() {
        String countryCode = countryCodeText.getText().toString();
        String phoneNumber = phoneInput.getText().toString();
        String captcha = captchaInput.getText().toString();
        if (!agreementCheck.isSelected()) {
            MessageToaster.showToast(getContext(), getString(StringIds.agreement_unchecked));

            // When the agreement is unchecked, the keyboard is closed on API 23 and above so the
            // toast can be seen.
            if (Build.VERSION.SDK_INT >= 23) {
                InputMethodManager imm = (InputMethodManager) loginActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != imm) {
                    imm.hideSoftInputFromWindow(loginActivity.getWindow().getDecorView().getWindowToken(), 0);
                }
            }
            return;
        }
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneErrorText.setText(StringIds.phone_empty);
            phoneErrorText.setVisibility(View.VISIBLE);
            return;
        }
        if (!InputValidator.isPhoneNumber(phoneNumber)) {
            phoneErrorText.setText(StringIds.phone_invalid);
            phoneErrorText.setVisibility(View.VISIBLE);
            return;
        }
        phoneErrorText.setVisibility(View.INVISIBLE);
        if (TextUtils.isEmpty(captcha)) {
            captchaErrorText.setText(StringIds.captcha_empty);
            captchaErrorText.setVisibility(View.VISIBLE);
            return;
        }
        captchaErrorText.setVisibility(View.INVISIBLE);
        if (!NetworkUtils.isNetworkAvailable(loginActivity)) {
            MessageToaster.show(loginActivity, StringIds.network_unavailable);
            return;
        }
        // No loading overlay is shown on this path; the result goes to handleLoginResponse, and
        // success is logged separately.
        LoginLogic.loginWithPhoneCaptcha(countryCode, phoneNumber, captcha,
                new StringCallback() {

                    private int responseCode;

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e, logTag + " login onError: ");
                        // A 409 status is shown inline as a wrong captcha; every other failure
                        // shows a toast. Both cases log the numeric status, which is "0" when no
                        // response was received.
                        if (responseCode != 409) {
                            MessageToaster.show(loginActivity, StringIds.request_failed);
                        } else {
                            captchaErrorText.setText(StringIds.captcha_wrong);
                            captchaErrorText.setVisibility(View.VISIBLE);
                        }

                        logLoginFailure("phone", String.valueOf(responseCode));
                    }

                    @Override
                    public boolean validateReponse(Response response, int id) {
                        responseCode = response.code();
                        return super.validateReponse(response, id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleLoginResponse(response);

                        // The response is parsed a second time here because handleLoginResponse
                        // does not return whether the status was 200.
                        if (isStatusOk(response)) {
                            logLoginSuccess("phone");
                        }
                    }
                });
    }

    /**
     * Returns false for null, empty or malformed JSON, and for any status other than the string
     * "200".
     */
    private boolean isStatusOk(String response) {
        try {
            return "200".equals(new JSONObject(response).optString("status"));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Safe to call when loading was never shown, for example from onDestroy, since it only resets
     * the animation and hides the layout.
     */
    private void hideLoading() {
        if (null == loadingLayout || null == loadingIcon || null == loadingAnimation) return;

        loadingAnimation.reset();
        loadingIcon.clearAnimation();
        loadingShown = false;
        loadingLayout.setVisibility(View.GONE);
    }

}
