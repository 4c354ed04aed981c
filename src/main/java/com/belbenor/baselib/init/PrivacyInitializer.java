package com.belbenor.baselib.init;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 隐私政策: whether the user has agreed to the privacy policy.
 */
public class PrivacyInitializer {
    private static final String SP_NAME = "privacy";
    private static final String KEY_AGREED = "privacy_agreed";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The dialog is due until the user has agreed once.
     */
    public static boolean needShowPrivacy(Context context) {
        return !preferences(context).getBoolean(KEY_AGREED, false);
    }

    public static void agree() {
        preferences(GlobalApplication.getContext()).edit().putBoolean(KEY_AGREED, true).apply();
    }
}
