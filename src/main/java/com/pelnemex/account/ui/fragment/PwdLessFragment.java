/*
 * Runs a password-less sign-in screen where the user gets a one-time code for a phone number or an
 * email address and then logs in with it. The screen also has buttons that start Facebook, Google
 * or Twitter sign-in. The isPhoneMode flag, set only by the two tab switchers, decides which
 * input, validation and LoginLogic call the shared get-code, login, editor-action and agreement
 * handlers use. Code requests validate input, check connectivity and, on an HTTP success, start a
 * 60-second resend countdown. Login results from the code flows and from SocialLoginManager all
 * pass through parseLoginResponse, which posts user data to UserEventBus when the body status is
 * "200". Clicks and outcomes are recorded as Gson-serialized LogEvent objects on the "LogRecord"
 * channel, and country code changes arrive through countryObserver while it is registered on
 * ThemeEventBus between onCreate and onDestroy.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import login.platform.FacebookLogin;
import login.platform.GoogleLogin;
import login.platform.TwitterLogin;
import app.login.util.DoubleClickGuard;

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
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class PwdLessFragment extends Fragment {
    
    /**
     * Host activity captured in onCreate and used as the Context for toasts, strings, network
     * checks and navigation, so it is null until onCreate has run.
     */
    private AccountLoginActivity loginActivity;
    private View rootView;
    
    // Core UI components
    private TextView phoneTab;
    private TextView emailTab;
    private RelativeLayout phonePanel;
    private RelativeLayout emailPanel;
    private LinearLayout countryAreaLayout;
    private TextView countryCodeText;
    private EditText phoneInput;
    private EditText emailInput;
    private TextView errorText;
    private EditText codeInput;
    private TextView codeErrorText;
    private TextView getCodeButton;
    private TextView loginButton;
    private ImageView agreementCheckBox;
    private TextView agreementText;
    private ImageView clearPhoneButton;
    private ImageView clearEmailButton;
    private ImageView facebookButton;
    private ImageView googleButton;
    private ImageView twitterButton;
    
    // Auxiliary components
    private ConstraintLayout loadingLayout;
    private ImageView loadingImage;
    private ConstraintLayout extraLoginLayout;
    
    // State management
    private String logTag = "PwdLessFragment";
    /**
     * True at start; only switchToPhoneMode and switchToEmailMode write it, and the editor action,
     * code watcher, get-code, login and agreement handlers all branch on it.
     */
    private boolean isPhoneMode = true;
    /**
     * Static, so one timer slot is shared by every instance of this fragment; it is cancelled only
     * in startCountdown, before a new timer replaces it, or by its own task once the count runs
     * out.
     */
    private static Timer countdownTimer;
    /**
     * Copy of AccountConfig.getLoginType() taken in initViews; 0 means no custom background, and
     * the agreement listener reapplies a non-zero value whenever it enables the login button.
     */
    private int buttonBackgroundRes;
    /**
     * Loaded once in onCreate and reused by showLoading and hideLoading, which reset it before
     * each start or stop.
     */
    private Animation slideAnimation;

    /**
     * Takes no arguments and sets no Bundle, so each instance starts in phone mode with empty
     * fields.
     */
    public static Fragment newInstance() {
        return new PwdLessFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // AccountLoginActivity.
        loginActivity = (AccountLoginActivity) getActivity();
        slideAnimation = AnimationUtils.loadAnimation(loginActivity, AnimIds.loading);
        // countryObserver is a field initializer, so it already exists here; an update can arrive
        // before onCreateView, which is why the observer null-checks countryCodeText.
        ThemeEventBus.getInstance().addObserver(countryObserver);
    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy so the singleton bus no longer holds this fragment
        // through the anonymous observer once it is destroyed.
        ThemeEventBus.getInstance().deleteObserver(countryObserver);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so the root view's layout attributes are not resolved
        // against the container; the framework attaches the returned view itself.
        rootView = inflater.inflate(LayoutIds.fragmentPwdLess, null);
        // initViews must run before switchToPhoneMode, which dereferences the tab, panel and error
        // fields that initViews assigns.
        initViews(rootView);

        // Set default tab to phone mode
        switchToPhoneMode();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Resolves every view field, applies config-driven visibility, and wires click listeners, text
     * watchers and the social login callback; any handler that fires before this has run would hit
     * null fields.
     */
    private void initViews(View view) {
        // Top tab components
        phoneTab = view.findViewById(ResIds.phoneTab);
        emailTab = view.findViewById(ResIds.emailTab);
        
        // Content panels
        LinearLayout tabContainer = view.findViewById(ResIds.tabContainer);
        phonePanel = view.findViewById(ResIds.phonePanel);
        emailPanel = view.findViewById(ResIds.emailPanel);
        
        // Country area
        countryAreaLayout = view.findViewById(ResIds.countryAreaLayout);
        countryCodeText = view.findViewById(ResIds.countryCodeText);
        
        // Input fields
        phoneInput = view.findViewById(ResIds.phoneInput);
        emailInput = view.findViewById(ResIds.emailInput);
        
        // Error messages (initially hidden)
        errorText = view.findViewById(ResIds.errorText);
        codeInput = view.findViewById(ResIds.codeInput);
        codeErrorText = view.findViewById(ResIds.codeErrorText);
        
        // Action buttons
        getCodeButton = view.findViewById(ResIds.getCodeButton);
        loginButton = view.findViewById(ResIds.loginButton);
        
        // Agreement section
        LinearLayout agreementContainer = view.findViewById(ResIds.agreementContainer);
        agreementCheckBox = view.findViewById(ResIds.agreementCheckBox);
        agreementText = view.findViewById(ResIds.agreementText);
        
        // Clear buttons for input fields
        clearPhoneButton = view.findViewById(ResIds.clearPhoneButton);
        clearEmailButton = view.findViewById(ResIds.clearEmailButton);
        
        // Third party login buttons
        facebookButton = view.findViewById(ResIds.facebookButton);
        googleButton = view.findViewById(ResIds.googleButton);
        twitterButton = view.findViewById(ResIds.twitterButton);
        
        // Loading states
        loadingLayout = view.findViewById(ResIds.loadingLayout);
        loadingImage = view.findViewById(ResIds.loadingImage);
        
        extraLoginLayout = view.findViewById(ResIds.extraLoginLayout);

        // Configure initial visibility based on app config
        twitterButton.setVisibility(AccountConfig.getInstance().isGuestLoginEnabled() ? View.VISIBLE : View.GONE);
        extraLoginLayout.setVisibility(AccountConfig.getInstance().isEmailLoginEnabled() ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the space of both error lines reserved, so showing an
        // error later does not shift the layout.
        errorText.setVisibility(View.INVISIBLE);
        codeErrorText.setVisibility(View.INVISIBLE);

        // Bind clear buttons to inputs
        bindClearButton(clearPhoneButton, phoneInput);
        bindClearButton(clearEmailButton, emailInput);

        // Set click listeners
        phoneTab.setOnClickListener(phoneTabListener);
        emailTab.setOnClickListener(emailTabListener);
        countryAreaLayout.setOnClickListener(countryAreaListener);
        getCodeButton.setOnClickListener(getCodeListener);
        loginButton.setOnClickListener(loginListener);
        // Starts disabled; only the three text watchers can disable it again, while the agreement
        // listener can only enable it.
        loginButton.setEnabled(false);
        agreementCheckBox.setOnClickListener(agreementListener);

        // Third party login buttons
        facebookButton.setOnClickListener(facebookListener);
        twitterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When DoubleClickGuard reports a fast click, the tap is dropped before any
                // sign-in starts; the same guard is used by the Google and Facebook listeners.
                if (DoubleClickGuard.isFastClick()) {
                    return;
                }
                TwitterLogin.INSTANCE.startLogin(getActivity());
                logThirdPartyClick("Twitter");
            }
        });
        googleButton.setOnClickListener(googleListener);

        // Show the typed text of the input fields in plain form
        phoneInput.setTypeface(Typeface.DEFAULT);
        phoneInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        
        emailInput.setTypeface(Typeface.DEFAULT);
        emailInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        // Configure verification code input
        codeInput.setTypeface(Typeface.DEFAULT);
        codeInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        
        // Handle login action on send, done or enter key
        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE 
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() 
                            && KeyEvent.ACTION_DOWN == event.getAction())) {
                    if (isPhoneMode) {
                        logLoginClick("phone");
                        loginWithPhone();
                    } else {
                        logLoginClick("email");
                        loginWithEmail();
                    }
                }
                // Returning false leaves the event unconsumed, so the input method still does its
                // default handling for the action.
                return false;
            }
        });
        
        // Monitor code input to enable/disable login button
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isPhoneMode) {
                    if (s != null 
                            && !TextUtils.isEmpty(s.toString())
                            && !TextUtils.isEmpty(phoneInput.getText().toString())) {
                        loginButton.setEnabled(true);
                    } else {
                        loginButton.setEnabled(false);
                    }
                } else {
                    if (s != null 
                            && !TextUtils.isEmpty(s.toString())
                            && !TextUtils.isEmpty(emailInput.getText().toString())) {
                        loginButton.setEnabled(true);
                    } else {
                        loginButton.setEnabled(false);
                    }
                }
            }
        });
        
        // Monitor phone input to enable/disable login button
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null 
                        && !TextUtils.isEmpty(s.toString())
                        && !TextUtils.isEmpty(codeInput.getText().toString())) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            }
        });
        
        // Monitor email input to enable/disable login button
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null 
                        && !TextUtils.isEmpty(s.toString())
                        && !TextUtils.isEmpty(codeInput.getText().toString())) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            }
        });

        // Initial dial code; later changes reach this label only through countryObserver.
        countryCodeText.setText(CountryCodes.getCurrentDialCode());

        // Set up agreement text
        PolicyLinks.applyPolicyLinks(getActivity(), agreementText);

        // Apply custom button background if configured
        int loginButtonResId = AccountConfig.getInstance().getLoginType();
        buttonBackgroundRes = loginButtonResId;
        if (loginButtonResId != 0) {
            loginButton.setBackgroundResource(loginButtonResId);
        }

        // onStart shows the loading overlay and both outcomes hide it; successful data goes
        // through the same parseLoginResponse as the code flows, so a social login posts to
        // UserEventBus on the same terms.
        SocialLoginManager.getInstance().setListener(new SocialLoginManager.LoginListener() {
            @Override
            public void onSuccess(String loginMethod, String data) {
                parseLoginResponse(data);
                hideLoading();
                logLoginSuccess(loginMethod);
            }

            @Override
            public void onError(String loginMethod, String error) {
                Logger.log(logTag, "Auth login fail: loginMethod=" + loginMethod + ", " + error);
                String errorMessage = loginActivity.getString(StringIds.loginFailed);
                // The raw error is appended only when it is non-null and has no lowercase 'e'. For
                // example, "404" produces the failed message followed by "404", while "timeout"
                // leaves the base message alone.
                if (error != null && !error.contains("e")) {
                    errorMessage += error;
                }
                MessageToaster.showText(loginActivity, errorMessage);
                hideLoading();
                logLoginFailure(loginMethod, error);
            }

            @Override
            public void onStart() {
                showLoading();
            }
        });
    }

    /**
     * Countdown timer for captcha resend button
     */
    private void startCountdown() {
        // Locks the button and shows "60s" at once, so it reads correctly before the first tick's
        // update reaches the main thread.
        getCodeButton.setEnabled(false);
        getCodeButton.setText("60s");

        // Without this, a second successful request within the minute would leave two tasks
        // writing to the same button and re-enabling it at different times.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        // A final local lets the task cancel the Timer it actually runs on, even if countdownTimer
        // has since been replaced by a newer one.
        final Timer timer = new Timer();
        countdownTimer = timer;
        TimerTask timerTask = new TimerTask() {
            // The task runs at once and then every 1000 ms. It shows 60 down to 0 and cancels
            // itself and its timer on the tick that takes the count to -1, so the button stays
            // locked for about 60 seconds over 61 ticks.
            private int remainingSeconds = 60;

            @Override
            public void run() {
                // The count is copied into a final local before the decrement because the posted
                // Runnable runs later; reading remainingSeconds there would show an
                // already-decremented value.
                final int shownSeconds = remainingSeconds;
                // TimerTask runs on the Timer's own background thread, so each view update is
                // posted to the main handler instead of touching the button directly.
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        getCodeButton.setText(shownSeconds + "s");
                    }
                });
                remainingSeconds--;

                // Countdown finished, re-enable resend button
                if (remainingSeconds < 0) {
                    // cancel() stops this task and timer.cancel() ends the Timer thread. The
                    // re-enable post is queued after the "0s" post from the same tick, so the
                    // label ends as the get-code text.
                    cancel();
                    timer.cancel();
                    // Re-enable captcha button on main thread
                    MainHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            getCodeButton.setEnabled(true);
                            getCodeButton.setText(StringIds.getCode);
                        }
                    });
                }
            }
        };
        // Zero delay makes the first run show 60 immediately, followed by one run every 1000 ms.
        countdownTimer.schedule(timerTask, 0L, 1000L);
    }

    private OnClickListener phoneTabListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switchToPhoneMode();
        }
    };

    private OnClickListener emailTabListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switchToEmailMode();
        }
    };

    private OnClickListener countryAreaListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The current dial code is passed under "default_key". This fragment updates
            // countryCodeText only in countryObserver, so the chosen value appears only if it is
            // published on ThemeEventBus.
            Intent intent = new Intent(loginActivity, AccountCountryAreaActivity.class);
            intent.putExtra("default_key", countryCodeText.getText());
            ActivityNavigator.startActivityWithAnim(loginActivity, intent);
        }
    };

    private OnClickListener googleListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (DoubleClickGuard.isFastClick()) {
                return;
            }
            GoogleLogin.INSTANCE.startLogin(getActivity());
            logThirdPartyClick("Google");
        }
    };

    private OnClickListener facebookListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (DoubleClickGuard.isFastClick()) {
                return;
            }
            FacebookLogin.INSTANCE.startLogin(getActivity());
            logThirdPartyClick("Facebook");
        }
    };

    /**
     * Request email captcha for login
     */
    private void requestEmailCaptcha() {
        // Validation runs in order: empty, then format, then network. errorText is hidden only
        // after the address passes both format checks, and each failure returns before any request
        // is made.
        String email = emailInput.getText().toString();
        if (TextUtils.isEmpty(email)) {
            errorText.setText(StringIds.emailEmpty);
            errorText.setVisibility(View.VISIBLE);
            return;
        } else if (!InputValidator.isEmail(email)) {
            errorText.setText(StringIds.emailInvalid);
            errorText.setVisibility(View.VISIBLE);
            return;
        }
        errorText.setVisibility(View.INVISIBLE);

        // Check network connection
        if (!NetworkUtils.isNetworkAvailable(loginActivity)) {
            MessageToaster.showResource(loginActivity, StringIds.networkUnavailable);
            return;
        }
        
        LoginLogic.sendEmailCaptcha(
            email, LoginLogic.SceneType.login, new StringCallback() {
                // validateReponse stores the HTTP code before the library decides between
                // onResponse and onError. If the call fails without any response, this stays 0 and
                // onError shows the generic toast.
                private int statusCode;

                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.logError(e, logTag + " getPhoneCaptcha onError: ");
                    // A 429 is shown inline under the code field rather than as a toast.
                    if (statusCode == 429) {
                        codeErrorText.setText(StringIds.tooManyRequests);
                        codeErrorText.setVisibility(View.VISIBLE);
                    } else {
                        MessageToaster.showResource(loginActivity, StringIds.requestFailed);
                    }
                }

                @Override
                public boolean validateReponse(Response response, int id) {
                    statusCode = response.code();
                    return super.validateReponse(response, id);
                }

                @Override
                public void onResponse(String response, int id) {
                    // Successfully sent captcha
                    startCountdown();
                    codeInput.requestFocus();
                    Logger.log(logTag, "getPhoneCaptcha response: " + response);
                }
            }
        );
    }
    
    /**
     * Request phone captcha for login
     */
    private void requestPhoneCaptcha() {
        // The dial code is read back from the label text, so whatever countryObserver last set is
        // what the request sends.
        String countryCode = countryCodeText.getText().toString();
        String phoneNumber = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            errorText.setText(StringIds.phoneEmpty);
            errorText.setVisibility(View.VISIBLE);
            return;
        } else if (!InputValidator.isPhoneNumber(phoneNumber)) {
            errorText.setText(StringIds.phoneInvalid);
            errorText.setVisibility(View.VISIBLE);
            return;
        }
        errorText.setVisibility(View.INVISIBLE);

        // Check if has network
        if (!NetworkUtils.isNetworkAvailable(loginActivity)) {
            MessageToaster.showResource(loginActivity, StringIds.networkUnavailable);
            return;
        }
        
        LoginLogic.sendPhoneCaptcha(
            countryCode, phoneNumber, LoginLogic.SceneType.login, new StringCallback() {
                private int statusCode;

                @Override
                public void onError(Call call, Exception e, int id) {
                    // The stored HTTP code is included in the log line, so a 0 here means the
                    // request got no response.
                    Logger.logError(e, logTag + " getPhoneCaptcha onError: " + statusCode);
                    if (statusCode == 429) {
                        codeErrorText.setText(StringIds.tooManyRequests);
                        codeErrorText.setVisibility(View.VISIBLE);
                        // A 429 on the phone code request also records a rate-limit event.
                        logCaptchaRateLimited("phone");
                    } else {
                        MessageToaster.showResource(loginActivity, StringIds.requestFailed);
                    }
                }

                @Override
                public boolean validateReponse(Response response, int id) {
                    statusCode = response.code();
                    return super.validateReponse(response, id);
                }

                @Override
                public void onResponse(String response, int id) {
                    // Start countdown for resend functionality
                    startCountdown();
                    codeInput.requestFocus();
                    Logger.log(logTag, "getPhoneCaptcha response: " + response);
                }
            }
        );
    }

    private OnClickListener getCodeListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The log call runs after the request method returns, so a code request event is
            // recorded even when validation or the network check stopped the request.
            if (isPhoneMode) {
                requestPhoneCaptcha();
                logCaptchaRequest("phone");
            } else {
                requestEmailCaptcha();
                logCaptchaRequest("email");
            }
        }
    };

    private OnClickListener loginListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same branch and logging as the keyboard action on codeInput, so both routes go
            // through the same validation.
            if (isPhoneMode) {
                logLoginClick("phone");
                loginWithPhone();
            } else {
                logLoginClick("email");
                loginWithEmail();
            }
        }
    };

    private OnClickListener agreementListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles the selection and, when both fields of the active mode are filled, enables
            // login and reapplies the custom background. It never disables the button;
            // loginWithPhone and loginWithEmail check the selection again at submit time.
            agreementCheckBox.setSelected(!agreementCheckBox.isSelected());
            if (isPhoneMode) {
                if (!TextUtils.isEmpty(codeInput.getText().toString())
                        && !TextUtils.isEmpty(phoneInput.getText().toString())) {
                    loginButton.setEnabled(true);
                    if (0 != buttonBackgroundRes) {
                        loginButton.setBackgroundResource(buttonBackgroundRes);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(codeInput.getText().toString())
                        && !TextUtils.isEmpty(emailInput.getText().toString())) {
                    loginButton.setEnabled(true);
                    if (0 != buttonBackgroundRes) {
                        loginButton.setBackgroundResource(buttonBackgroundRes);
                    }
                }
            }
        }
    };
    
    /**
     * Login with email credentials
     */
    private void loginWithEmail() {
        String email = emailInput.getText().toString();
        String captcha = codeInput.getText().toString();
        
        // The agreement is checked before any field, so with it unticked the user sees only this
        // toast even if the inputs are invalid.
        if (!agreementCheckBox.isSelected()) {
            MessageToaster.show(getContext(), getString(StringIds.agreementRequired));
            // On API 23 and above, the soft keyboard is hidden using the decor view's window
            // token, which works no matter which field holds focus.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                InputMethodManager imm = (InputMethodManager) loginActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(loginActivity.getWindow().getDecorView().getWindowToken(), 0);
                }
            }
            return;
        }
        
        if (TextUtils.isEmpty(email)) {
            errorText.setText(StringIds.emailEmpty);
            errorText.setVisibility(View.VISIBLE);
            return;
        } else if (!InputValidator.isEmail(email)) {
            errorText.setText(StringIds.emailInvalid);
            errorText.setVisibility(View.VISIBLE);
            return;
        }
        errorText.setVisibility(View.INVISIBLE);
        
        if (TextUtils.isEmpty(captcha)) {
            codeErrorText.setText(StringIds.captchaEmpty);
            codeErrorText.setVisibility(View.VISIBLE);
            return;
        }
        codeErrorText.setVisibility(View.INVISIBLE);

        // Check if has network
        if (!NetworkUtils.isNetworkAvailable(loginActivity)) {
            MessageToaster.showResource(loginActivity, StringIds.networkUnavailable);
            return;
        }
        
        // Errors are dispatched on the HTTP status captured in validateReponse: 409 shows the
        // captcha error inline, 429 shows the rate-limit text inline and logs it, and anything
        // else, including 0 for no response, shows a toast.
        LoginLogic.loginWithEmailCaptcha(
            email, captcha,
            new StringCallback() {
                private int statusCode;
                
                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.logError(e, logTag + " login onError: ");
                    switch (statusCode) {
                        case 409:
                            codeErrorText.setText(StringIds.captchaError);
                            codeErrorText.setVisibility(View.VISIBLE);
                            break;
                        case 429:
                            // Rate limit exceeded
                            codeErrorText.setText(StringIds.tooManyRequests);
                            codeErrorText.setVisibility(View.VISIBLE);
                            logCaptchaRateLimited("email");
                            break;
                        default:
                            // Other error, show toast
                            MessageToaster.showResource(loginActivity, StringIds.requestFailed);
                            break;
                    }
                    // The cause is the HTTP status as text, for example "409", or "0" when no
                    // response arrived.
                    logLoginFailure("email", String.valueOf(statusCode));
                }

                @Override
                public boolean validateReponse(Response response, int id) {
                    statusCode = response.code();
                    return super.validateReponse(response, id);
                }

                @Override
                public void onResponse(String response, int id) {
                    // The success event is logged for any accepted HTTP response, independent of
                    // the body status that parseLoginResponse checks.
                    parseLoginResponse(response);
                    logLoginSuccess("email");
                }
            }
        );
    }
    
    /**
     * Login with phone credentials
     */
    private void loginWithPhone() {
        // Reads the dial code, number and code up front; the checks below run in the same order as
        // the email flow, agreement first.
        String countryCode = countryCodeText.getText().toString();
        String phoneNumber = phoneInput.getText().toString();
        String captcha = codeInput.getText().toString();
        
        if (!agreementCheckBox.isSelected()) {
            MessageToaster.showText(getContext(), getString(StringIds.agreementRequired));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                InputMethodManager imm = (InputMethodManager) loginActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(loginActivity.getWindow().getDecorView().getWindowToken(), 0);
                }
            }
            return;
        }
        
        if (TextUtils.isEmpty(phoneNumber)) {
            errorText.setText(StringIds.phoneEmpty);
            errorText.setVisibility(View.VISIBLE);
            return;
        } else if (!InputValidator.isPhoneNumber(phoneNumber)) {
            errorText.setText(StringIds.phoneInvalid);
            errorText.setVisibility(View.VISIBLE);
            return;
        }
        errorText.setVisibility(View.INVISIBLE);
        
        if (TextUtils.isEmpty(captcha)) {
            codeErrorText.setText(StringIds.captchaEmpty);
            codeErrorText.setVisibility(View.VISIBLE);
            return;
        }
        codeErrorText.setVisibility(View.INVISIBLE);

        // Check if has network
        if (!NetworkUtils.isNetworkAvailable(loginActivity)) {
            MessageToaster.showResource(loginActivity, StringIds.networkUnavailable);
            return;
        }
        
        // Same status handling as the email login, except that a 429 here shows the inline text
        // without recording a rate-limit event.
        LoginLogic.loginWithPhoneCaptcha(
            countryCode, phoneNumber, captcha,
            new StringCallback() {
                private int statusCode;
                
                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.logError(e, logTag + " login onError: ");
                    switch (statusCode) {
                        case 409:
                            codeErrorText.setText(StringIds.captchaError);
                            codeErrorText.setVisibility(View.VISIBLE);
                            break;
                        case 429:
                            // Rate limit exceeded
                            codeErrorText.setText(StringIds.tooManyRequests);
                            codeErrorText.setVisibility(View.VISIBLE);
                            break;
                        default:
                            // Other error, show toast
                            MessageToaster.showResource(loginActivity, StringIds.requestFailed);
                            break;
                    }
                    logLoginFailure("phone", String.valueOf(statusCode));
                }

                @Override
                public boolean validateReponse(Response response, int id) {
                    statusCode = response.code();
                    return super.validateReponse(response, id);
                }

                @Override
                public void onResponse(String response, int id) {
                    parseLoginResponse(response);
                    logLoginSuccess("phone");
                }
            }
        );
    }

    /**
     * Handle login response from server
     * @param response Server response JSON string
     */
    private void parseLoginResponse(String response) {
        // Empty or null input gets the failed toast and returns before parsing, without recording
        // a failure event.
        if (TextUtils.isEmpty(response)) {
            MessageToaster.showResource(loginActivity, StringIds.loginFailed);
            return;
        }

        // Parse errors show the login-failed toast and record a failure event.
        try {
            JSONObject responseJson = new JSONObject(response);
            // optString turns a numeric value into text, so both "status":200 and "status":"200"
            // match; a missing key gives "" and takes the failure branch.
            String statusCode = responseJson.optString("status");
            
            if ("200".equals(statusCode)) {
                // Login successful
                String userData = responseJson.optString("data");
                // optString yields "" for a missing key, so with status "200" this block runs and
                // posts "" when data is absent.
                if (userData != null) {
                    // Sets a static flag on the activity class before the toast and before the
                    // user data is broadcast.
                    AccountLoginActivity.loginSucceeded = true;
                    MessageToaster.showResource(loginActivity, StringIds.loginSuccess);
                    // Listeners on UserEventBus receive the raw data string, unparsed.
                    UserEventBus.getInstance().postMessage(userData);
                }
            } else {
                // Handle error status
                switch (statusCode) {
                    // "-303" is the only body status shown inline as a captcha error; any other
                    // non-200 status shows the generic failed toast.
                    case "-303":
                        codeErrorText.setText(StringIds.captchaError);
                        codeErrorText.setVisibility(View.VISIBLE);
                        break;
                    default:
                        // Other error, show toast
                        MessageToaster.showResource(loginActivity, StringIds.loginFailed);
                        break;
                }
                // Each non-200 status, including "" for a missing one, is recorded with the status
                // text as the cause.
                logCaptchaFailure(statusCode);
            }
        } catch (Exception e) {
            Logger.logError(e, logTag + " parseResponse");
            MessageToaster.showResource(loginActivity, StringIds.loginFailed);
            // A malformed body records the exception's simple class name, for example
            // "JSONException", as the cause.
            logCaptchaFailure(e.getClass().getSimpleName());
        }
    }

    /**
     * The null checks make this a no-op if the views or the animation are not set. Resetting and
     * clearing first means a repeat call restarts the animation from its first frame.
     */
    private void showLoading() {
        if (loadingLayout != null 
                && loadingImage != null 
                && slideAnimation != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            slideAnimation.reset();
            loadingImage.clearAnimation();
            loadingImage.startAnimation(slideAnimation);
        }
    }

    /**
     * Stops the animation before removing the overlay; GONE also frees its layout space.
     */
    private void hideLoading() {
        if (loadingLayout != null 
                && loadingImage != null 
                && slideAnimation != null) {
            slideAnimation.reset();
            loadingImage.clearAnimation();
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Disabling the selected tab makes a repeat tap on it do nothing. Only errorText is hidden;
     * codeErrorText, the field contents and the login button state are left as they were.
     */
    private void switchToPhoneMode() {
        isPhoneMode = true;
        phoneTab.setSelected(true);
        phoneTab.setEnabled(false);
        emailTab.setSelected(false);
        emailTab.setEnabled(true);
        phonePanel.setVisibility(View.VISIBLE);
        emailPanel.setVisibility(View.GONE);
        errorText.setVisibility(View.INVISIBLE);
    }

    /**
     * Mirror of switchToPhoneMode; the tab pair swaps selected and enabled states, and the same
     * state is left unchanged.
     */
    private void switchToEmailMode() {
        isPhoneMode = false;
        phoneTab.setSelected(false);
        phoneTab.setEnabled(true);
        emailTab.setSelected(true);
        emailTab.setEnabled(false);
        phonePanel.setVisibility(View.GONE);
        emailPanel.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.INVISIBLE);
    }

    /**
     * Bind clear button to input field
     */
    private void bindClearButton(final ImageView clearButton, final EditText inputField) {
        // Monitor text changes to show/hide clear button
        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Until the first edit, the clear button keeps whatever visibility the layout gave
                // it.
                clearButton.setVisibility(TextUtils.isEmpty(inputField.getText()) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        
        // Set click listener to clear input field
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputField.setText("");
            }
        });
    }

    /**
     * Log third party login button click.
     * @param loginMethod Login method used.
     */
    private void logThirdPartyClick(String loginMethod) {
        // The message goes to the local logger, and the same method name is then sent as the
        // tracking event parameter.
        Logger.log(logTag, "clickAuthLoginLog loginMethod=" + loginMethod);
        
        List<LogEvent.LogParam> params = new ArrayList<>();
        params.add(new LogEvent.LogParam("__loginMethod__", loginMethod));
        
        LogEvent logEvent = new LogEvent();
        logEvent.setEvent("click_thirdPartyLogin");
        logEvent.setParams(params);
        
        // A fresh Gson instance serializes the event, and setValue publishes it on the "LogRecord"
        // channel at once.
        String eventJson = new Gson().toJson(logEvent);
        LiveEventBus.getInstance().getChannel("LogRecord").setValue(eventJson);
    }

    /**
     * Log login button click.
     * @param loginMethod Login method used.
     */
    private void logLoginClick(String loginMethod) {
        Logger.log(logTag, "clickLoginLog loginMethod=" + loginMethod);
        
        List<LogEvent.LogParam> params = new ArrayList<>();
        // Called from both the button and the keyboard action, so either way of submitting records
        // one click event before validation.
        params.add(new LogEvent.LogParam("__loginMethod__", loginMethod));
        
        LogEvent logEvent = new LogEvent();
        logEvent.setEvent("click_login");
        logEvent.setParams(params);
        
        String eventJson = new Gson().toJson(logEvent);
        LiveEventBus.getInstance().getChannel("LogRecord").setValue(eventJson);
    }

    /**
     * Log successful login.
     * @param loginMethod Login method used.
     */
    private void logLoginSuccess(String loginMethod) {
        Logger.log(logTag, "loginSuccessLog loginMethod=" + loginMethod);
        
        List<LogEvent.LogParam> params = new ArrayList<>();
        params.add(new LogEvent.LogParam("__loginMethod__", loginMethod));
        
        LogEvent logEvent = new LogEvent();
        logEvent.setEvent("loginSuccessfully");
        logEvent.setParams(params);
        
        String eventJson = new Gson().toJson(logEvent);
        // Unlike the other log helpers, this one posts with a 3000 ms delay instead of setting the
        // value at once.
        LiveEventBus.getInstance().getChannel("LogRecord").postDelayed(eventJson, 3000L);
    }

    /**
     * Log login failure.
     * @param loginMethod Login method used.
     * @param cause Cause of failure.
     */
    private void logLoginFailure(String loginMethod, String cause) {
        Logger.log(logTag, "loginFailLog loginMethod=" + loginMethod + ", cause=" + cause);
        
        List<LogEvent.LogParam> params = new ArrayList<>();
        params.add(new LogEvent.LogParam("__loginMethod__", loginMethod));
        // Carries two parameters: the method and the failure cause, which is an HTTP status from
        // the code flows or the raw error text from social login.
        params.add(new LogEvent.LogParam("__causeOfFailure__", cause));
        
        LogEvent logEvent = new LogEvent();
        logEvent.setEvent("loginFailed");
        logEvent.setParams(params);
        
        String eventJson = new Gson().toJson(logEvent);
        LiveEventBus.getInstance().getChannel("LogRecord").setValue(eventJson);
    }


    /**
     * Log captcha request.
     * @param verificationType Type of verification.
     */
    private void logCaptchaRequest(String verificationType) {
        List<LogEvent.LogParam> params = new ArrayList<>();
        // Uses the "__VerificationType__" key with "phone" or "email", unlike the login events,
        // which use "__loginMethod__".
        params.add(new LogEvent.LogParam("__VerificationType__", verificationType));
        
        LogEvent logEvent = new LogEvent();
        logEvent.setEvent("click_pwdlessLoginPage_getVerificationCode");
        logEvent.setParams(params);
        
        String eventJson = new Gson().toJson(logEvent);
        LiveEventBus.getInstance().getChannel("LogRecord").setValue(eventJson);
    }

    /**
     * Log captcha rate limit.
     * @param verificationType Type of verification.
     */
    private void logCaptchaRateLimited(String verificationType) {
        // Called from the phone code request and the email login when the HTTP status is 429.
        List<LogEvent.LogParam> params = new ArrayList<>();
        params.add(new LogEvent.LogParam("__VerificationType__", verificationType));
        
        LogEvent logEvent = new LogEvent();
        logEvent.setEvent("click_pwdlessLoginPage_getVerificationCode_outOfLimit");
        logEvent.setParams(params);
        
        String eventJson = new Gson().toJson(logEvent);
        LiveEventBus.getInstance().getChannel("LogRecord").setValue(eventJson);
    }
    
    /**
     * Log captcha failure with server response.
     * @param causeOfFailure Cause of failure.
     */
    private void logCaptchaFailure(String causeOfFailure) {
        // Called only from parseLoginResponse, with the body status for a non-200 result or the
        // exception's simple class name when parsing fails.
        List<LogEvent.LogParam> params = new ArrayList<>();
        params.add(new LogEvent.LogParam("__causeOfFailure__", causeOfFailure));
        
        LogEvent logEvent = new LogEvent();
        logEvent.setEvent("click_pwdlessLoginPage_getVerificationCodeFailed");
        logEvent.setParams(params);
        
        String eventJson = new Gson().toJson(logEvent);
        LiveEventBus.getInstance().getChannel("LogRecord").setValue(eventJson);
    }

    // Country code change observer
    private Observer countryObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            if (PwdLessFragment.this.countryCodeText != null) {
                String selectedCountryCode = (String) arg;
                PwdLessFragment.this.countryCodeText.setText(selectedCountryCode);
            }
        }
    };
}
