package app.account.core;

import com.belbenor.aicutout.R;

public final class DrawableIds {
    /**
     * Literal resource id; it goes stale if resource ids are regenerated.
     */
    public static final int accountBlueColor;
    /** Link colour of the policy text (the colour accountBlueColor names). */
    public static final int ACCOUNT_BLUE = R.color.account_blue;
    /** Background of the register button while the form is complete / incomplete. */
    public static final int submitEnabledBackground = R.drawable.bg_submit_enabled;
    public static final int submitDisabledBackground = R.drawable.bg_submit_disabled;
    
    static {
        accountBlueColor = 2131099675;
    }
}
