// Part of the Tencent GDT stand-in (no such class in the SDK): what its placeholder ads share. Loads answer on
// the main thread; the placeholder is a grey box saying "Ad", and a "video" plays five seconds.
package com.qq.e.comm.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTADManager;

public final class StandInAds {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    public static final long VIDEO_MILLIS = 5000;

    private StandInAds() {
    }

    /** The error a load of posId meets, or null when the placeholder ad can be served. */
    public static AdError loadError(String posId) {
        if (!GDTADManager.getInstance().isInitialized()) return new AdError(2003, "sdk not initialized");
        if (TextUtils.isEmpty(posId)) return new AdError(4001, "pos id is empty");
        return null;
    }

    public static TextView placeholder(Context context, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.setOnClickListener(onClick);
        return view;
    }

    /** A placeholder shown over the activity; closing it (back, outside, dismiss) ends the ad. */
    public static Dialog showDialog(Context context, View view, Runnable onClose) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
        return dialog;
    }
}
