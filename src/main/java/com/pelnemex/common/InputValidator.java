package com.pelnemex.common;

import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Format checks of what users type as account: e-mail addresses and phone numbers.
 */
public final class InputValidator {

    /**
     * A phone number without country code: 6 to 15 digits (the E.164 maximum is 15).
     */
    private static final Pattern PHONE = Pattern.compile("\\d{6,15}");

    private InputValidator() {}

    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text.trim()).matches();
    }

    public static boolean isPhoneNumber(String text) {
        return !TextUtils.isEmpty(text) && PHONE.matcher(text.trim()).matches();
    }
}
