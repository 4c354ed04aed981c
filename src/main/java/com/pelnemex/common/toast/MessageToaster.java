/*
 * Shows a short toast of a string resource or a text using the application context. Every other
 * show method forwards to one of the two show overloads.
 */
package com.pelnemex.common.toast;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.pelnemex.common.MainHandler;

/**
 * Short toasts of a string resource or a text. Callers may be on any thread; the toast is shown
 * on the main thread.
 */
public final class MessageToaster {

    private MessageToaster() {}

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void show(final Context context, final String text) {
        // The application context keeps a posted toast from holding on to an Activity that may be
        // gone by the time the toast runs.
        final Context appContext = context.getApplicationContext();
        // On the main thread the toast is made at once; from any other thread it is posted through
        // MainHandler instead of being made on the calling thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
        } else {
            MainHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showText(Context context, String text) {
        show(context, text);
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showResource(Context context, int resId) {
        show(context, resId);
    }

    public static void showMessage(Context context, int resId) {
        show(context, resId);
    }

    public static void showError(Context context, int resId) {
        show(context, resId);
    }
}
