/*
 * Maps every string the more module shows to an int constant, covering titles, payment and VIP
 * texts, account cancellation, feedback, network and save messages. All but app_name take a
 * resource prefixed more_. The names mix camel case, snake case and upper case, so look an entry
 * up by its resource rather than by a naming pattern.
 */
package com.belbenor.more;

import com.belbenor.aicutout.R;

/**
 * String ids of the more module. renewalNotice and unregisterMessage mark their link part with a
 * pair of '#'; NAME_COUNT_FORMAT starts with the count (%d).
 */
public final class MoreStrings {
    /**
     * Entries are kept in case-insensitive alphabetical order, with '_' sorting before letters, so
     * a new constant goes where its name falls.
     */
    public static final int about_title = R.string.more_about_title;
    public static final int accountBalanceLabel = R.string.more_account_balance_label;
    /**
     * Points at the app-wide app_name string, not at one of the module's own.
     */
    public static final int app_name = R.string.app_name;
    public static final int buyButtonPrefix = R.string.more_buy_button_prefix;
    public static final int cancelAccountMessage = R.string.more_cancel_account_message;
    public static final int cancelAccountTitle = R.string.more_cancel_account_title;
    public static final int cancelText = R.string.more_cancel;
    public static final int checking_update = R.string.more_checking_update;
    public static final int confirmText = R.string.more_confirm;
    public static final int contentEmpty = R.string.more_content_empty;
    public static final int countPriceUnit = R.string.more_count_price_unit;
    public static final int countUnit = R.string.more_count_unit;
    public static final int defaultSignature = R.string.more_default_signature;
    public static final int EDIT_INFO_TITLE = R.string.more_edit_info_title;
    public static final int emailInvalid = R.string.more_email_invalid;
    public static final int exchangeTitle = R.string.more_exchange_title;
    public static final int feedbackFailed = R.string.more_feedback_failed;
    public static final int feedbackSuccess = R.string.more_feedback_success;
    public static final int feedbackTitle = R.string.more_feedback_title;
    /**
     * The _alt entries are separate resources from monthly_title and quarterly_title, not aliases
     * of them.
     */
    public static final int monthly_desc_alt = R.string.more_monthly_desc_alt;
    public static final int monthly_title = R.string.more_monthly_title;
    public static final int monthly_title_alt = R.string.more_monthly_title_alt;
    /**
     * The formatter needs an integer argument for the %d; a non-integer argument makes it throw.
     */
    public static final int NAME_COUNT_FORMAT = R.string.more_name_count_format;
    public static final int NAME_LENGTH_INVALID = R.string.more_name_length_invalid;
    public static final int network_unavailable = R.string.more_network_unavailable;
    /**
     * networkError and networkErrorMessage name the same resource, so both show identical text;
     * retargeting one leaves the other unchanged.
     */
    public static final int networkError = R.string.more_network_error;
    public static final int networkErrorMessage = R.string.more_network_error;
    public static final int not_wifi = R.string.more_not_wifi;
    public static final int notLoggedInHint = R.string.more_not_logged_in_hint;
    public static final int notVipHint = R.string.more_not_vip_hint;
    public static final int notVipText = R.string.more_not_vip_text;
    public static final int passwordError = R.string.more_password_error;
    public static final int payCancelledHint = R.string.more_pay_cancelled_hint;
    public static final int payment_checking = R.string.more_payment_checking;
    public static final int payment_failed = R.string.more_payment_failed;
    public static final int payment_success = R.string.more_payment_success;
    public static final int permissionDeniedMessage = R.string.more_permission_denied;
    public static final int privacy_policy = R.string.more_privacy_policy;
    public static final int quarterly_desc_alt = R.string.more_quarterly_desc_alt;
    public static final int quarterly_title = R.string.more_quarterly_title;
    public static final int quarterly_title_alt = R.string.more_quarterly_title_alt;
    /**
     * The '#' pair is part of the text itself, so every translation of this string must keep it
     * around its link part.
     */
    public static final int renewalNotice = R.string.more_renewal_notice;
    public static final int SAVE = R.string.more_save;
    public static final int SAVE_FAILED = R.string.more_save_failed;
    public static final int SAVE_SUCCESS = R.string.more_save_success;
    public static final int SETTING_NAME_TITLE = R.string.more_setting_name_title;
    public static final int share_text = R.string.more_share_text;
    public static final int submitting = R.string.more_submitting;
    public static final int subscription_desc = R.string.more_subscription_desc;
    public static final int terms_of_service = R.string.more_terms_of_service;
    public static final int TOO_MANY_CHANGES = R.string.more_too_many_changes;
    public static final int unregisterConfirmTitle = R.string.more_unregister_confirm_title;
    public static final int unregisterFailed = R.string.more_unregister_failed;
    /**
     * As with renewalNotice, each translation must keep the '#' pair around the link part.
     */
    public static final int unregisterMessage = R.string.more_unregister_message;
    public static final int unregisterSuccess = R.string.more_unregister_success;
    public static final int unregisterTitle = R.string.more_unregister_title;
    public static final int userTitle = R.string.more_user_title;
    public static final int vipAgreementTitle = R.string.more_vip_agreement_title;
    public static final int vipExpireLabel = R.string.more_vip_expire_label;
    public static final int vipLabel = R.string.more_vip_label;
    public static final int vipPriceUnit = R.string.more_vip_price_unit;
}
