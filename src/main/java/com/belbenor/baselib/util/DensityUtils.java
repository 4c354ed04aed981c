/*
 * Turns dp and sp sizes into whole pixels.
 */
package com.belbenor.baselib.util;

import android.content.Context;

import com.pelnemex.common.screen.ScreenUtils;

/**
 * dp/sp to pixel conversion with the display's density.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return ScreenUtils.dp2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the cast rounds positive sizes: 10sp at scaledDensity 2.625 gives
        // 26.75, truncated to 26.
        return (int) (sp * scaledDensity + 0.5f);
    }
}
