/*
 * Gathers layout resource ids from R, plus countryCodesArray, the string-array id that
 * CountryCodes parses, set from an integer literal in the static block. If that literal is not an
 * array resource id, getStringArray throws Resources.NotFoundException.
 */
package app.account.core;

import com.belbenor.aicutout.R;

public final class LayoutIds {
    public static final int countryCodesArray;

    // Layouts the login and register fragments inflate.
    public static final int fragmentPwdLess = R.layout.account_fragment_pwd_less;
    public static final int fragment_pwd_less_cn = R.layout.account_fragment_pwd_less_cn;
    public static final int fragment_pwd = R.layout.account_fragment_pwd;
    public static final int fragmentRegister = R.layout.account_fragment_register;
    public static final int activityContainer = R.layout.account_activity_container;
    public static final int activityCountryArea = R.layout.account_activity_country_area;
    public static final int activityPolicy = R.layout.account_activity_policy;
    
    static {
        countryCodesArray = 2130903041;
    }
}
