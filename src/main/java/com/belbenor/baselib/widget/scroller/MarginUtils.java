/*
 * Sets the top and bottom margins of the given layout params to zero and ignores null.
 */
package com.belbenor.baselib.widget.scroller;

import android.view.ViewGroup;

public class MarginUtils {
    public static void clearVerticalMargins(ViewGroup.MarginLayoutParams lp) {
        if (lp != null) {
            lp.topMargin = 0;
            lp.bottomMargin = 0;
        }
    }
}
