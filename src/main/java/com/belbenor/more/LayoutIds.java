/*
 * Collects the module's R.layout ids as int constants in three groups: the screens, buy sections
 * and toolbar that have data bindings, the same ids under other spellings, and four dialog
 * layouts. The alias group takes its values from the first group's constants instead of from R, so
 * retargeting a first-group entry carries over to every alias of it.
 */
package com.belbenor.more;

import com.belbenor.aicutout.R;

/**
 * Layout ids of the more module. A layout known under several names holds one value, the
 * one the mapper registers.
 */
public final class LayoutIds {
    // the layouts DataBinderMapperImpl knows
    public static final int moreActivityAbout = R.layout.more_activity_about;
    public static final int moreActivityAlicustomer = R.layout.more_activity_alicustomer;
    public static final int moreActivityBuy = R.layout.more_activity_buy;
    public static final int moreActivityBuyResult = R.layout.more_activity_buy_result;
    public static final int moreActivityCustomer = R.layout.more_activity_customer;
    public static final int moreActivityEditInfo = R.layout.more_activity_edit_info;
    public static final int moreActivityExchange = R.layout.more_activity_exchange;
    public static final int moreActivityFeedback = R.layout.more_activity_feedback;
    public static final int moreActivitySettingName = R.layout.more_activity_setting_name;
    public static final int moreActivityUnregister = R.layout.more_activity_unregister;
    public static final int moreActivityUser = R.layout.more_activity_user;
    public static final int moreLayoutBuyCount = R.layout.more_layout_buy_count;
    public static final int moreLayoutBuyVip = R.layout.more_layout_buy_vip;
    /**
     * The toolbar layout that the about page's binding includes under its root.
     */
    public static final int moreViewToolbar = R.layout.more_view_toolbar;

    // the same layouts under the names their pages and the including bindings use
    public static final int more_activity_about = moreActivityAbout;
    public static final int more_activity_buy_result = moreActivityBuyResult;
    public static final int MORE_ACTIVITY_EDIT_INFO = moreActivityEditInfo;
    public static final int MORE_ACTIVITY_SETTING_NAME = moreActivitySettingName;
    public static final int exchangeLayout = moreActivityExchange;
    public static final int feedbackLayout = moreActivityFeedback;
    public static final int unregisterLayout = moreActivityUnregister;
    public static final int userLayout = moreActivityUser;
    /**
     * MoreActivityAboutBindingImpl passes this alias to setIncludes for its toolbar slot.
     */
    public static final int more_view_toolbar = moreViewToolbar;

    // dialogs (plain layouts)
    public static final int confirmDialog = R.layout.more_dialog_confirm;
    /**
     * Unlike the aliases, the dialog ids come straight from R and have no counterpart in the first
     * group.
     */
    public static final int inputDialog = R.layout.more_dialog_input;
    public static final int loadingDialog = R.layout.more_dialog_loading;
    public static final int cancelAccountDialog = R.layout.more_dialog_cancel_account;
}
