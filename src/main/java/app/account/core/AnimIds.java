package app.account.core;

import com.belbenor.aicutout.R;

/**
 * Animations of the account module: the loading spinner and the page transitions.
 */
public final class AnimIds {
    public static final int loading = R.anim.loading_rotate;
    public static final int loading_rotate = R.anim.loading_rotate;
    public static final int enterAnim = R.anim.page_enter;
    public static final int exitAnim = R.anim.page_exit;
    public static final int backEnterAnim = R.anim.account_back_enter;
    public static final int backExitAnim = R.anim.account_back_exit;
}
