package com.belbenor.baselib.util;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

public class WindowUtils {
    /**
     * Stretches the window to the full screen width.
     *
     * @param activity the owning activity
     * @param windown  the window to resize
     */
    public static void matchScreenWidth(Activity activity, Window windown) {
        if (activity == null || activity.isFinishing() || windown == null) {
            return;
        }
        try {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            WindowManager.LayoutParams p = windown.getAttributes();
            p.width = size.x;
            windown.setAttributes(p);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
