package com.pelnemex.common;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * The application context for the members of this library that are called without one
 * (PathConstants, PreferenceStorage, DeviceInfoManager ...). Nothing in the app hands the
 * context over, so it is taken from the running ActivityThread on first use.
 */
public final class AppContext {

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    private AppContext() {}

    public static synchronized Context get() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app != null) {
                    context = ((Context) app).getApplicationContext();
                }
            } catch (Exception e) {
                android.util.Log.e("AppContext", "no current application", e);
            }
        }
        return context;
    }
}
