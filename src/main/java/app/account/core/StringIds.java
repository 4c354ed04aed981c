/*
 * Names the account module's messages and screen labels as R.string ids of the app. Many messages
 * have two or three fields, in snake_case and camelCase, that point at one resource, so editing
 * that resource's text changes every alias at once. Fields that point at different resources stay
 * distinct even when their names look close.
 */
package app.account.core;

import com.belbenor.aicutout.R;

/**
 * String ids of the account module. Names the fragments use for one message hold one value.
 * POLICY_TEXT marks its three links with pairs of '#' (PolicyLinks).
 */
public final class StringIds {
    public static final int account_empty = R.string.account_empty;
    public static final int account_format_error = R.string.account_format_error;
    public static final int account_not_found = R.string.account_not_found;
    public static final int account_unavailable = R.string.account_unavailable;
    public static final int accountError = R.string.account_error;
    /**
     * Three names, one resource: agree_policy_tip, agreement_unchecked and agreementRequired all
     * show account_agreement_required.
     */
    public static final int agree_policy_tip = R.string.account_agreement_required;
    public static final int agreement_unchecked = R.string.account_agreement_required;
    public static final int agreementRequired = R.string.account_agreement_required;
    public static final int captcha_empty = R.string.account_captcha_empty;
    /**
     * captcha_out_of_limit shares account_too_many_requests with captchaTooFrequent and
     * tooManyRequests, so all three show the same text.
     */
    public static final int captcha_out_of_limit = R.string.account_too_many_requests;
    public static final int captcha_wrong = R.string.account_captcha_wrong;
    public static final int captchaEmpty = R.string.account_captcha_empty;
    public static final int captchaError = R.string.account_captcha_wrong;
    /**
     * captcha_wrong, captchaError and captchaInvalid are the same id; a captcha that fails to
     * verify and one in a bad format cannot be told apart by these fields.
     */
    public static final int captchaInvalid = R.string.account_captcha_wrong;
    public static final int captchaTooFrequent = R.string.account_too_many_requests;
    public static final int email_format_error = R.string.account_email_invalid;
    public static final int emailEmpty = R.string.account_email_empty;
    public static final int emailInvalid = R.string.account_email_invalid;
    /**
     * Each errorStatus field has its own resource, named after the same number as the field.
     */
    public static final int errorStatus202 = R.string.account_error_status_202;
    public static final int errorStatus203 = R.string.account_error_status_203;
    public static final int errorStatus216 = R.string.account_error_status_216;
    /**
     * get_captcha, getCaptcha and getCode are one id, account_get_code.
     */
    public static final int get_captcha = R.string.account_get_code;
    public static final int getCaptcha = R.string.account_get_code;
    public static final int getCode = R.string.account_get_code;
    public static final int hint_account_email = R.string.account_hint_email;
    public static final int hint_account_multi = R.string.account_hint_multi;
    public static final int login_fail = R.string.account_login_failed;
    public static final int login_failed = R.string.account_login_failed;
    public static final int login_request_fail = R.string.account_login_request_failed;
    public static final int login_success = R.string.account_login_success;
    public static final int loginFailed = R.string.account_login_failed;
    public static final int loginSuccess = R.string.account_login_success;
    /**
     * network_unavailable and networkUnavailable share one resource, while networkError points at
     * a different one, account_network_error; pick by the resource, not by the look of the name.
     */
    public static final int network_unavailable = R.string.account_network_unavailable;
    public static final int networkError = R.string.account_network_error;
    public static final int networkUnavailable = R.string.account_network_unavailable;
    public static final int password_empty = R.string.account_password_empty;
    /**
     * password_error has no camelCase twin, and passwordMismatch is a resource of its own.
     */
    public static final int password_error = R.string.account_password_error;
    public static final int passwordEmpty = R.string.account_password_empty;
    public static final int passwordMismatch = R.string.account_password_mismatch;
    public static final int phone_empty = R.string.account_phone_empty;
    public static final int phone_invalid = R.string.account_phone_invalid;
    public static final int phoneEmpty = R.string.account_phone_empty;
    public static final int phoneInvalid = R.string.account_phone_invalid;
    public static final int POLICY_TEXT = R.string.account_policy_text;
    public static final int registerFailed = R.string.account_register_failed;
    public static final int registerSuccess = R.string.account_register_success;
    public static final int request_failed = R.string.account_request_failed;
    public static final int requestFailed = R.string.account_request_failed;
    public static final int tooManyRequests = R.string.account_too_many_requests;
    /**
     * From here the fields are button, tab and field labels of the account screens rather than
     * messages.
     */
    public static final int login = R.string.account_login;
    public static final int register = R.string.account_register;
    public static final int passwordLogin = R.string.account_password_login;
    public static final int codeLogin = R.string.account_code_login;
    public static final int countryArea = R.string.account_country_area;
}
