package com.pelnemex.common.screen;

import android.content.Context;

/**
 * Screen sizes and dp conversion.
 */
public final class ScreenUtils {

    private ScreenUtils() {}

    /**
     * The system status bar height in px, 0 when the system does not tell it.
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + (dp < 0 ? -0.5f : 0.5f));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
