package com.pelnemex.common;

import android.os.Handler;
import android.os.Looper;

/**
 * One Handler on the main looper for the whole app.
 */
public final class MainHandler {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private MainHandler() {}

    public static Handler getHandler() {
        return handler;
    }

    public static Handler getInstance() {
        return handler;
    }
}
