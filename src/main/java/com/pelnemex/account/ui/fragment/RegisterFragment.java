/*
 * Drives a registration screen with two forms, one for phone number, SMS captcha and password and
 * one for email, password and confirmation, switched by two tabs whose state lives in isPhoneTab.
 * The submit listener routes to registerByPhone or registerByEmail, each of which validates fields
 * in order, checks connectivity, calls RegisterLogic and feeds the server reply or error body into
 * handleRegisterResponse, which maps status strings to field errors or toasts. On success, and
 * when AccountConfig allows it, autoLoginByPassword logs in with the same credentials and
 * handleLoginResponse publishes the result on UserEventBus. The area code arrives through an
 * observer registered on ThemeEventBus in onCreate and removed in onDestroy, and a static Timer
 * drives the captcha resend countdown.
 */
package com.pelnemex.account.ui.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.account.core.AccountConfig;
import app.account.core.DrawableIds;
import app.account.core.LayoutIds;
import app.account.core.MipmapIds;
import app.account.core.ResIds;
import app.account.core.StringIds;
import app.account.event.ThemeEventBus;
import app.account.event.UserEventBus;
import app.account.flow.ActivityNavigator;
import app.account.flow.CountryCodes;

import com.zhy.http.okhttp.callback.StringCallback;

import com.pelnemex.account.logic.LoginLogic;
import com.pelnemex.account.logic.RegisterLogic;
import com.pelnemex.account.ui.activity.AccountCountryAreaActivity;
import com.pelnemex.account.ui.activity.AccountLoginActivity;
import com.pelnemex.account.ui.activity.AccountRegisterActivity;
import com.pelnemex.common.InputValidator;
import com.pelnemex.common.MainHandler;
import com.pelnemex.common.logger.Logger;
import com.belbenor.apibase.http.NetworkUtils;
import com.pelnemex.common.toast.MessageToaster;

import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Fragment hosted by AccountRegisterActivity; onCreate casts the host to that type, so attaching
 * it to any other activity throws a ClassCastException.
 */
public class RegisterFragment extends Fragment {
    private AccountRegisterActivity activity;
    private View rootView;
    /**
     * Prefix for every log message written by this fragment's callbacks.
     */
    private String tag="RegisterFragment";



    private TextView phoneTabButton;
    private TextView emailTabButton;
    private LinearLayout phoneForm;
    private LinearLayout countryAreaLayout;
    private TextView countryCodeText;
    private EditText phoneInput;
    private TextView phoneError;
    private EditText captchaInput;
    private TextView captchaError;
    private TextView sendCaptchaButton;
    private EditText phonePasswordInput;
    private TextView phonePasswordError;
    private ImageView phonePasswordToggle;

    private ImageView phoneClearButton;
    private ImageView phonePasswordClearButton;

    private LinearLayout emailForm;
    private EditText emailInput;
    private TextView emailError;
    private EditText passwordInput;
    private TextView passwordError;
    private ImageView passwordToggle;
    private EditText confirmPasswordInput;
    private TextView confirmPasswordError;
    private ImageView confirmPasswordToggle;

    private ImageView emailClearButton;
    private ImageView passwordClearButton;
    private ImageView confirmClearButton;

    private TextView submitButton;
    private ImageView agreementCheckBox;
    private TextView agreementText;

    /**
     * True while the phone form is shown; the submit listener reads it to pick the registration
     * path, and handleRegisterResponse reads it to decide which account field shows an account
     * error.
     */
    private boolean isPhoneTab = true;
    /**
     * Copy of the value from AccountConfig.getLoginType, used as a background resource ID for the
     * submit button; zero means no custom background, so the agreement listener falls back to the
     * default enabled drawable.
     */
    private int backgroundRes;


    /**
     * Writes the dial code posted on ThemeEventBus into the country code label; the argument is
     * cast to String, so any other payload type throws. The null check covers posts that arrive
     * before onCreateView has bound the label.
     */
    private Observer countryObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            if (countryCodeText != null) {
                String areaCode = (String) arg;
                countryCodeText.setText(areaCode);
            }
        }
    };
    /**
     * Resolves the host activity once; the cached activity field is the context for every toast,
     * network check and navigation call that follows.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (AccountRegisterActivity) getActivity();

        // receives the area code picked in the country list
        ThemeEventBus.getInstance().addObserver(countryObserver);

    }
    /**
     * Unregisters the observer so the event bus stops writing into this fragment, and cancels the
     * shared countdown timer so its task stops posting label updates for a destroyed view.
     */
    @Override
    public void onDestroy() {
        ThemeEventBus.getInstance().deleteObserver(countryObserver);
        if (captchaTimer != null) {
            captchaTimer.cancel();
            captchaTimer = null;
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with a null parent, so layout parameters from the container are not applied to
        // the root view.
        rootView = inflater.inflate(LayoutIds.fragmentRegister, null);
        initViews(rootView);

        // Every newly created view starts on the phone tab, whichever tab was shown before the
        // view was recreated.
        switchToPhoneTab();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Binds every widget, sets initial error, toggle and input states, and wires listeners;
     * onCreateView must call it before switchToPhoneTab, because the tab switch uses the tab
     * buttons and forms bound here.
     */
    private void initViews(View view) {
        phoneTabButton = view.findViewById(ResIds.phoneTabButton);
        emailTabButton = view.findViewById(ResIds.emailTabButton);
        phoneForm = view.findViewById(ResIds.phoneForm);
        countryAreaLayout = view.findViewById(ResIds.countryAreaLayout);
        countryCodeText = view.findViewById(ResIds.countryCodeText);
        phoneInput = view.findViewById(ResIds.phoneInput);
        phoneError = view.findViewById(ResIds.phoneError);
        captchaInput = view.findViewById(ResIds.captchaInput);
        captchaError = view.findViewById(ResIds.captchaError);
        sendCaptchaButton = view.findViewById(ResIds.sendCaptchaButton);
        phonePasswordInput = view.findViewById(ResIds.phonePasswordInput);
        phonePasswordToggle = view.findViewById(ResIds.phonePasswordToggle);
        phonePasswordError = view.findViewById(ResIds.phonePasswordError);

        phoneClearButton = view.findViewById(ResIds.phoneClearButton);
        phonePasswordClearButton = view.findViewById(ResIds.phonePasswordClearButton);


        emailForm = view.findViewById(ResIds.emailForm);
        emailInput = view.findViewById(ResIds.emailInput);
        emailError = view.findViewById(ResIds.emailError);
        passwordInput = view.findViewById(ResIds.passwordInput);
        passwordToggle = view.findViewById(ResIds.passwordToggle);
        passwordError = view.findViewById(ResIds.passwordError);
        confirmPasswordInput = view.findViewById(ResIds.confirmPasswordInput);
        confirmPasswordToggle = view.findViewById(ResIds.confirmPasswordToggle);
        confirmPasswordError = view.findViewById(ResIds.confirmPasswordError);

        emailClearButton = view.findViewById(ResIds.emailClearButton);
        passwordClearButton = view.findViewById(ResIds.passwordClearButton);

        confirmClearButton = view.findViewById(ResIds.confirmClearButton);

        submitButton = view.findViewById(ResIds.submitButton);
        LinearLayout agreementLayout = view.findViewById(ResIds.agreementLayout);
        agreementCheckBox = view.findViewById(ResIds.agreementCheckBox);
        agreementText = view.findViewById(ResIds.agreementText);

        // Error labels start INVISIBLE rather than GONE, so they keep their space and showing one
        // later does not shift the form.
        phoneError.setVisibility(View.INVISIBLE);
        captchaError.setVisibility(View.INVISIBLE);
        phonePasswordError.setVisibility(View.INVISIBLE);
        emailError.setVisibility(View.INVISIBLE);
        passwordError.setVisibility(View.INVISIBLE);
        confirmPasswordError.setVisibility(View.INVISIBLE);
        // The agreement starts accepted; the submit button's enabled state and background change
        // only later, in the agreement listener.
        agreementCheckBox.setSelected(true);


        phoneTabButton.setOnClickListener(phoneTabListener);
        emailTabButton.setOnClickListener(emailTabListener);
        countryAreaLayout.setOnClickListener(countryAreaListener);
        sendCaptchaButton.setOnClickListener(sendCaptchaListener);
        submitButton.setOnClickListener(submitListener);
        agreementCheckBox.setOnClickListener(agreementListener);

        // Flips the phone password between masked and plain text; visibility is read from the
        // field's current transformation method, and the icon is set to match after each flip.
        phonePasswordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPhonePasswordVisible()) {
                    hidePhonePassword();
                    phonePasswordToggle.setImageResource(MipmapIds.passwordHidden);
                } else {
                    showPhonePassword();
                    phonePasswordToggle.setImageResource(MipmapIds.passwordShown);
                }
            }
        });
        // The initial icon is the hidden one; a field whose transformation is not
        // HideReturnsTransformationMethod, null included, counts as hidden, so the first click
        // reveals the text.
        phonePasswordToggle.setImageResource(MipmapIds.passwordHidden);
        phonePasswordInput.setTypeface(Typeface.DEFAULT);


        phoneInput.setTypeface(Typeface.DEFAULT);
        // HideReturnsTransformationMethod shows characters as typed and only replaces carriage
        // returns, so the number and captcha are never masked.
        phoneInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        captchaInput.setTypeface(Typeface.DEFAULT);
        captchaInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());



        // Each clear button is tied to one field; both password fields of the email form and the
        // phone password get one, while the captcha field has none.
        bindClearButton(phoneClearButton, phoneInput);
        bindClearButton(phonePasswordClearButton, phonePasswordInput);
        bindClearButton(passwordClearButton, passwordInput);
        bindClearButton(confirmClearButton, confirmPasswordInput);
        bindClearButton(emailClearButton, emailInput);
        passwordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPasswordVisible()) {
                    hidePassword();
                    passwordToggle.setImageResource(MipmapIds.passwordHidden);
                } else {
                    showPassword();
                    passwordToggle.setImageResource(MipmapIds.passwordShown);
                }
            }
        });
        confirmPasswordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isConfirmPasswordVisible()) {
                    hideConfirmPassword();
                    confirmPasswordToggle.setImageResource(MipmapIds.passwordHidden);
                } else {
                    showConfirmPassword();
                    confirmPasswordToggle.setImageResource(MipmapIds.passwordShown);
                }
            }
        });
        passwordToggle.setImageResource(MipmapIds.passwordHidden);
        confirmPasswordToggle.setImageResource(MipmapIds.passwordHidden);
        passwordInput.setTypeface(Typeface.DEFAULT);
        confirmPasswordInput.setTypeface(Typeface.DEFAULT);
        emailInput.setTypeface(Typeface.DEFAULT);

        emailInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        // Seeds the label with the current dial code; later changes come from the country picker
        // through countryObserver.
        countryCodeText.setText(CountryCodes.getCurrentDialCode());

        // Policy links are applied only while the fragment is attached, since they need an
        // activity.
        if (getActivity() != null) {
            PolicyLinks.applyPolicyLinks(getActivity(), agreementText);
        }
        // A zero login type leaves the layout's own background on the submit button.
        int loginTypeA = AccountConfig.getInstance().getLoginType();
       backgroundRes= loginTypeA;
        if (loginTypeA != 0) {
            submitButton.setBackgroundResource(loginTypeA);
        }
    }

    /**
     * Masks the confirmation field and moves the cursor to the end of its text; the other two hide
     * methods do not reposition the cursor.
     */
    private void hideConfirmPassword() {
        confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        confirmPasswordInput.setSelection(confirmPasswordInput.getText().toString().length());

    }

    private void hidePassword() {
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    private void hidePhonePassword() {
        phonePasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * Returns true only when the field uses HideReturnsTransformationMethod, which the show
     * methods install; the password transformation and null both give false. The two sibling
     * checks below work the same way on their own fields.
     */
    private boolean isConfirmPasswordVisible() {
        TransformationMethod method = confirmPasswordInput.getTransformationMethod();
        return method != null && method instanceof HideReturnsTransformationMethod;
    }
    private boolean isPasswordVisible() {
        TransformationMethod method = passwordInput.getTransformationMethod();
        return method != null && method instanceof HideReturnsTransformationMethod;
    }
    private boolean isPhonePasswordVisible() {
        TransformationMethod method = phonePasswordInput.getTransformationMethod();
        return method != null && method instanceof HideReturnsTransformationMethod;
    }

    /**
     * Creates a fragment with no arguments; all state is built in onCreate and onCreateView.
     */
    public static Fragment newInstance() {
        return new RegisterFragment();
    }

    /**
     * Handles the reply of the automatic login that follows a registration. An empty or null
     * reply, a non-JSON body or any status other than "1" shows the login-failed toast. On status
     * "1" it sets AccountLoginActivity.loginSucceeded, shows the success message, posts the data
     * field as text on UserEventBus and asks ActivityNavigator to finish the host activity after
     * 500 ms.
     */
    private void handleLoginResponse(String response){
        if (TextUtils.isEmpty(response)) {
            MessageToaster.show(activity, StringIds.loginFailed);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optString turns a numeric status into text, so both 1 and "1" in the JSON pass the
            // check below; a missing status becomes an empty string and takes the failure branch.
            String status = jsonObject.optString("status");
            if ("1".equals(status)){
                String data = jsonObject.optString("data");
                if (data != null) {
                    AccountLoginActivity.loginSucceeded = true;
                    MessageToaster.showMessage(activity,  StringIds.loginSuccess);
                    UserEventBus.getInstance().postMessage(data);
                    ActivityNavigator.finishDelayed(activity,500);
                }
            }else{
                MessageToaster.show(activity, StringIds.loginFailed);
            }
        } catch (Exception e) {
            Logger.e(e, tag+" parseResponse");
            MessageToaster.show(activity, StringIds.loginFailed);
        }
    }

    /**
     * Turns a registration reply into user feedback. Status "1" shows the success toast; any other
     * status is first mapped to a type number and then to a field error or toast. Empty or null
     * input, which is what arrives when an error body could not be read, and malformed JSON both
     * end in the register-failed toast.
     */
    private void handleRegisterResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            MessageToaster.show(activity, StringIds.registerFailed);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.optString("status");
            if ("1".equals(status)){
                String data = jsonObject.optString("data");
                if (data != null) {
                    MessageToaster.show(activity,  StringIds.registerSuccess);
                    AccountConfig.getInstance().isAutoLogin();
                }
            }else{
                // maps the server status to the error that is shown
                int type = -1;
                switch (status){
                    case "-206":
                        type = 0;
                        break;
                    case "-208":
                        type = 1;
                        break;
                    case "-214":
                        type = 2;
                        break;
                    case "-203":
                        type = 3;
                        break;
                    case "-202":
                        type = 4;
                        break;
                    case "-216":
                        type = 5;
                        break;
                }
                // Worked example: a body of {"status":-214} gives status "-214", type 2, and
                // mismatch text under both email-form password fields; an unlisted status such as
                // "-1", or an empty one, keeps type -1 and reaches the default toast.
                switch (type){
                    case 0:
                        captchaError.setText( StringIds.captchaInvalid);
                        captchaError.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        // The account error lands on whichever form is visible, using isPhoneTab
                        // as it stands when the reply arrives, not when the request was sent.
                        if (isPhoneTab){
                            phoneError.setText( StringIds.accountError);
                            phoneError.setVisibility(View.VISIBLE);
                        }else {
                            emailError.setText( StringIds.accountError);
                            emailError.setVisibility(View.VISIBLE);

                        }
                        break;
                    // Type 2 sets the email form's password and confirmation labels whichever tab
                    // is active.
                    case 2:
                        passwordError.setText( StringIds.passwordMismatch);
                        passwordError.setVisibility(View.VISIBLE);
                        confirmPasswordError.setText( StringIds.passwordMismatch);
                        confirmPasswordError.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        MessageToaster.show(activity,  StringIds.errorStatus203);
                        break;
                    case 4:
                        MessageToaster.show(activity, StringIds.errorStatus202);
                        break;
                    case 5:
                        MessageToaster.show(activity, StringIds.errorStatus216);
                        break;
                    default:
                        MessageToaster.show(activity, StringIds.registerFailed);
                        break;

                }
            }
        } catch (Exception e) {
            Logger.e(e, tag + " parseResponse");
            MessageToaster.show(activity, StringIds.registerFailed);
        }
    }

    /**
     * A separate parse of the same reply, used by the request callbacks to decide on auto login;
     * it returns true only for status "1", and false for empty text or for JSON that fails to
     * parse.
     */
    private boolean isRegisterSucceeded(String response) {
        try {
            return !TextUtils.isEmpty(response) && "1".equals(new JSONObject(response).optString("status"));
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Shows the clear button only while the field holds text and empties the field on click.
     * Clearing fires the watcher again, so the button hides itself. Before the first edit, the
     * button's visibility is whatever the layout gives it.
     */
    private void bindClearButton(ImageView clearButton, EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the field's whole text rather than the changed range, so any insert, paste
                // or delete updates the button from the full content.
                int visibility = TextUtils.isEmpty(editText.getText()) ? View.GONE : View.VISIBLE;
                clearButton.setVisibility(visibility);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText("");
            }
        });
    }
    /**
     * Shows the email form and disables the now-selected email tab, so clicking it again does
     * nothing; switchToPhoneTab is the exact mirror. Field contents and error labels of the hidden
     * form are left as they are.
     */
    private void switchToEmailTab() {
        isPhoneTab = false;
        phoneTabButton.setSelected(false);
        phoneTabButton.setEnabled(true);
        emailTabButton.setSelected(true);
        emailTabButton.setEnabled(false);
        phoneForm.setVisibility(View.GONE);
        emailForm.setVisibility(View.VISIBLE);

    }

    private void switchToPhoneTab() {
        isPhoneTab = true;
        phoneTabButton.setSelected(true);
        phoneTabButton.setEnabled(false);
        emailTabButton.setSelected(false);
        emailTabButton.setEnabled(true);
        phoneForm.setVisibility(View.VISIBLE);
        emailForm.setVisibility(View.GONE);


    }
    /**
     * Logs in with the account and password just used for registration, either the email or the
     * phone number. Anything reported to onError shows the request-failed toast; a delivered body
     * goes to handleLoginResponse.
     */
    private void autoLoginByPassword(String account, String password) {
        LoginLogic.loginByPassword(account, password, new StringCallback() {
            @Override
            public void onError(Call call, Exception response, int id) {
                Logger.e(response, tag+" autoLoginByPassword onError: ");
                MessageToaster.show(activity,  StringIds.requestFailed);
            }

            @Override
            public boolean validateReponse(Response response, int id) {
                response.code();
                return super.validateReponse(response, id);
            }

            @Override
            public void onResponse(String response, int i) {
                handleLoginResponse(response);
            }
        });
    }
    /**
     * Validates the email form top to bottom and stops at the first failure, so each attempt shows
     * at most one new problem, and labels of checks that passed are hidden on the way. Order:
     * email empty, email format, password empty, confirmation empty, passwords equal, network
     * available. Only then is RegisterLogic.registerByEmail called, with null as its second
     * argument.
     */
    private void registerByEmail() {
        final String email = emailInput.getText().toString();
        final String password = passwordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();

        if (TextUtils.isEmpty(email)) {
            emailError.setText( StringIds.emailEmpty);
            emailError.setVisibility(View.VISIBLE);
            return;
        }
        if (!InputValidator.isEmail(email)) {
            emailError.setText( StringIds.emailInvalid);
            emailError.setVisibility(View.VISIBLE);
            return;
        }
        emailError.setVisibility(View.INVISIBLE);
        if (TextUtils.isEmpty(password)) {
            passwordError.setText( StringIds.passwordEmpty);
            passwordError.setVisibility(View.VISIBLE);
            return;
        }
        passwordError.setVisibility(View.INVISIBLE);

        if (TextUtils.isEmpty(confirmPassword)) {
            confirmPasswordError.setText( StringIds.passwordEmpty);
            confirmPasswordError.setVisibility(View.VISIBLE);
            return;
        }
        confirmPasswordError.setVisibility(View.INVISIBLE);

        // The comparison is exact and case-sensitive; for example "abc1" and "Abc1" fail, and both
        // password labels show the mismatch text.
        if (!password.equals(confirmPassword)){
            passwordError.setText(StringIds.passwordMismatch);
            passwordError.setVisibility(View.VISIBLE);
            confirmPasswordError.setText(StringIds.passwordMismatch);
            confirmPasswordError.setVisibility(View.VISIBLE);
            return;
        }
        passwordError.setVisibility(View.INVISIBLE);
        confirmPasswordError.setVisibility(View.INVISIBLE);
        // The network check comes after every field label has been cleared, so an offline attempt
        // leaves no stale field errors behind.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            MessageToaster.show(activity, StringIds.networkUnavailable);
            return;
        }

        // The callback keeps the last Response and its code from validateReponse, because onError
        // receives only the exception and needs the code and body to choose a message.
        RegisterLogic.registerByEmail(email, null, password, new StringCallback() {
            private Response response;
            private int statusCode;
            @Override
            public void onError(Call call, Exception response, int id) {
                Logger.e(response, tag+" registerByEmailCaptcha onError: ");
                // Only client errors are inspected: 400 marks the email as an account error, and
                // any other 4xx status has its body parsed as a normal reply. Codes of 500 and
                // above, and 0 when validateReponse never recorded a response, fall to the generic
                // request-failed toast.
                if(this.statusCode>=400&&this.statusCode<500) {
                    if (this.statusCode == 400) {
                        emailError.setText( StringIds.accountError);
                        emailError.setVisibility(View.VISIBLE);
                    } else{
                        // If reading the body throws or there is no body, repStr stays null and
                        // handleRegisterResponse shows the register-failed toast; for example a
                        // 403 whose body is {"status":"-203"} instead ends in the errorStatus203
                        // toast.
                        String repStr=null;
                        try {
                            ResponseBody responseBody = this.response.body();
                            if (responseBody != null){
                                repStr = responseBody.string();
                            }
                        } catch (Exception e) {
                            Logger.e(e, tag+" registerByEmailCaptcha validateReponse: ");
                        }
                        handleRegisterResponse(repStr);
                    }
                }else {
                    MessageToaster.show(activity, StringIds.requestFailed);
                }
            }

            // Keeps the raw response and its status code so that onError can choose which error to show.
            @Override
            public boolean validateReponse(Response response, int id) {
                this.response = response;
                this.statusCode = response.code();
                return super.validateReponse(response, id);
            }

            // Feedback is shown first; auto login starts only when the same reply parses as status
            // "1" and AccountConfig enables it. It reuses the email and password captured when the
            // request was made, not the current field text.
            @Override
            public void onResponse(String response, int i) {
                handleRegisterResponse(response);
                if (isRegisterSucceeded(response) && AccountConfig.getInstance().isAutoLogin()) {
                    autoLoginByPassword(email, password);
                }
            }
        });
    }
    /**
     * Same structure as registerByEmail, for the phone form: phone empty, phone format, captcha
     * empty, password empty and network, each failure stopping the attempt. This form has no
     * confirmation field.
     */
    private void registerByPhone() {
        // The area code is taken from the label text, which countryObserver updates when a country
        // is picked.
        String areaCode = countryCodeText.getText().toString();
        final String phone = phoneInput.getText().toString();
        String captcha = captchaInput.getText().toString();
        final String password = phonePasswordInput.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            phoneError.setText( StringIds.phoneEmpty);
            phoneError.setVisibility(View.VISIBLE);
            return;
        }
        if (!InputValidator.isPhoneNumber(phone)) {
            phoneError.setText( StringIds.phoneInvalid);
            phoneError.setVisibility(View.VISIBLE);
            return;
        }
        phoneError.setVisibility(View.INVISIBLE);
        if (TextUtils.isEmpty(captcha)){
            captchaError.setText( StringIds.captchaEmpty);
            captchaError.setVisibility(View.VISIBLE);
            return;

        }
        captchaError.setVisibility(View.INVISIBLE);

        if (TextUtils.isEmpty(password)){
            phonePasswordError.setText( StringIds.passwordEmpty);
            phonePasswordError.setVisibility(View.VISIBLE);
            return;

        }
        phonePasswordError.setVisibility(View.INVISIBLE);

        if (!NetworkUtils.isNetworkAvailable(activity)) {
            MessageToaster.show(activity, StringIds.networkUnavailable);
            return;
        }

        RegisterLogic.registerByPhone(areaCode, phone, captcha, password,new StringCallback() {
            private int statusCode;
            private Response response;
            @Override
            public void onError(Call call, Exception response, int id) {
                Logger.e(response, tag+" registerByPhoneCaptcha onError: ");
                // Client errors map by code: 400 is an account error on the phone field, 409 an
                // invalid captcha and 429 too many captcha requests; any other 4xx has its body
                // parsed by handleRegisterResponse. For example a 403 whose body has status "-206"
                // shows the captcha-invalid label through that path.
                if(this.statusCode>=400&&this.statusCode<500) {
                    switch (this.statusCode) {
                        case 400:
                            phoneError.setText( StringIds.accountError);
                            phoneError.setVisibility(View.VISIBLE);
                            break;
                        case 409:
                            captchaError.setText( StringIds.captchaInvalid);
                            captchaError.setVisibility(View.VISIBLE);
                            break;
                        case 429:
                            captchaError.setText( StringIds.captchaTooFrequent);
                            captchaError.setVisibility(View.VISIBLE);
                            break;
                        default:
                            String repStr = null;
                            try {
                                ResponseBody responseBody = this.response.body();
                                if (responseBody != null) {
                                    repStr = responseBody.string();
                                }
                            } catch (Exception e) {
                                Logger.e(e, tag + " registerByPhoneCaptcha validateReponse: ");
                            }
                            handleRegisterResponse(repStr);
                            break;
                    }
                }else {
                    MessageToaster.show(activity, StringIds.requestFailed);
                }
            }

            @Override
            public boolean validateReponse(Response response, int id) {
                this.response = response;
                this.statusCode = response.code();
                return super.validateReponse(response, id);
            }

            // Same follow-up as the email path, with the phone number as the login account; the
            // area code is not passed to the login.
            @Override
            public void onResponse(String response, int i) {
                handleRegisterResponse(response);
                if (isRegisterSucceeded(response) && AccountConfig.getInstance().isAutoLogin()) {
                    autoLoginByPassword(phone, password);
                }
            }
        });
    }



    /**
     * Shows the confirmation in plain text and puts the cursor after the last character;
     * showPassword and showPhonePassword only swap the transformation.
     */
    private void showConfirmPassword() {
        confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        confirmPasswordInput.setSelection(confirmPasswordInput.getText().toString().length());

    }
    private void showPassword() {
        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }
    private void showPhonePassword() {
        phonePasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }
    /**
     * Tab listeners; the switch methods disable the active tab's button, so in practice these fire
     * only for the inactive tab.
     */
    private View.OnClickListener phoneTabListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switchToPhoneTab();
        }
    };
    private View.OnClickListener emailTabListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switchToEmailTab();
        }
    };
    /**
     * Opens the country picker with the current code as the "default_key" extra; this fragment
     * takes the chosen code from countryObserver, not from this call.
     */
    private View.OnClickListener countryAreaListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(activity, AccountCountryAreaActivity.class);
            intent.putExtra("default_key", countryCodeText.getText());
            ActivityNavigator.startActivityWithAnim(activity, intent);
        }
    };


    /**
     * Static, so one countdown timer is shared by every instance of this fragment; starting a new
     * countdown or destroying any instance cancels it.
     */
    private static Timer captchaTimer;
    private void startCaptchaCountdown() {
        // The button is disabled and labelled at once, so it cannot be pressed again before the
        // first tick is posted.
        sendCaptchaButton.setEnabled(false);
        sendCaptchaButton.setText("60s");

        // Any running countdown is cancelled first, so only one task at a time updates the button.
        if (captchaTimer != null) {
            captchaTimer.cancel();
            captchaTimer = null;
        }
        final Timer timer = new Timer();
        captchaTimer = timer;
        // Runs every 1000 ms, starting immediately. The label counts 60s down to 0s over 61 ticks.
        // After 0s is posted, secondsLeft drops to -1, the task and its timer are cancelled and
        // the button is re-enabled with its normal text.
        captchaTimer.schedule(new TimerTask() {
            private int secondsLeft = 60;

            @Override
            public void run() {
                // Snapshot of the current second; the posted Runnable runs later, after
                // secondsLeft has already been decremented, so it must not read the field itself.
                final int seconds = secondsLeft;
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        sendCaptchaButton.setText(seconds + "s");
                    }
                });

                secondsLeft--;
                if (secondsLeft < 0) {
                    // Cancelling the Timer as well as the task ends the Timer's background thread;
                    // the reset Runnable is posted after the final label post, so the normal text
                    // replaces the 0s label.
                    cancel();
                    timer.cancel();

                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {

                            sendCaptchaButton.setEnabled(true);
                            sendCaptchaButton.setText(StringIds.getCaptcha);
                        }
                    });
                }
            }
        }, 0, 1000);
    }


    private View.OnClickListener sendCaptchaListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestPhoneCaptcha();
        }
    };

    /**
     * Checks only the phone field and the network before asking for a registration captcha; the
     * captcha and password fields are not checked here.
     */
    private void requestPhoneCaptcha() {
        String areaCode = countryCodeText.getText().toString();
        String phone = phoneInput.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            phoneError.setText( StringIds.phoneEmpty);
            phoneError.setVisibility(View.VISIBLE);
            return;
        }
        if (!InputValidator.isPhoneNumber(phone)) {
            phoneError.setText( StringIds.phoneInvalid);
            phoneError.setVisibility(View.VISIBLE);
            return;
        }
        phoneError.setVisibility(View.INVISIBLE);
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            MessageToaster.show(activity, StringIds.networkUnavailable);
            return;
        }

        // The countdown starts before the request is sent, so the resend button stays disabled for
        // the full countdown even if the request then fails.
        startCaptchaCountdown();
        LoginLogic.sendPhoneCaptcha(areaCode, phone, LoginLogic.SceneType.register, new StringCallback() {
            private int statusCode;

            @Override
            public void onError(Call call, Exception response, int id) {
                Logger.e(response, tag+" getPhoneCaptcha onError: "+this.statusCode);
                // The status code is stored by validateReponse. If validateReponse has not stored
                // one, statusCode stays 0 and the generic request-failed toast is shown.
                switch (this.statusCode) {
                    case 400:
                        phoneError.setText( StringIds.accountError);
                        phoneError.setVisibility(View.VISIBLE);
                        break;
                    case 429:
                        captchaError.setText( StringIds.captchaTooFrequent);
                        captchaError.setVisibility(View.VISIBLE);
                        break;
                    default:
                        MessageToaster.show(activity,  StringIds.requestFailed);
                        break;
                }
            }

            // Records the HTTP code for onError and leaves the success decision to the inherited
            // check.
            @Override
            public boolean validateReponse(Response response, int id) {
                this.statusCode = response.code();
                return super.validateReponse(response, id);
            }

            // A delivered reply is only logged; the user sees no confirmation beyond the running
            // countdown.
            @Override
            public void onResponse(String retInfo, int i) {
                Logger.debug(tag,
                        "getPhoneCaptcha response: " + retInfo);
            }
        });
    }
    /**
     * Chooses the registration path from isPhoneTab; the agreement is enforced only through the
     * button's enabled state, which agreementListener sets.
     */
    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                        if (isPhoneTab) {
                            registerByPhone();
                        } else {
                            registerByEmail();
                        }
        }
    };

    /**
     * Toggles acceptance and mirrors it onto the submit button. When the box is checked, the
     * button is enabled with the custom background from backgroundRes, or with the default enabled
     * drawable when that is zero. When it is cleared, the button is disabled and given the
     * disabled drawable.
     */
    private View.OnClickListener agreementListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                agreementCheckBox.setSelected(!agreementCheckBox.isSelected());
                submitButton.setEnabled(agreementCheckBox.isSelected());
                if (agreementCheckBox.isSelected()) {

                    if (backgroundRes != 0) {
                        submitButton.setBackgroundResource(backgroundRes);
                    } else {
                        submitButton.setBackgroundResource(DrawableIds.submitEnabledBackground);
                    }
                }else{
                    submitButton.setBackgroundResource(DrawableIds.submitDisabledBackground);
                }
        }
    };
}
