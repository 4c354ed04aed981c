/*
 * Wraps ARouter's build-and-navigate chain in static helpers. Each call builds a fresh postcard
 * for the path, adds the bundle's extras when one is given, and navigates.
 */
package com.belbenor.baselib.arouter;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 路由跳转: opens the page registered under a path, with the extras of a bundle.
 */
public class RouterInstance {

    public static void go(String path) {
        ARouter.getInstance().build(path).navigation();
    }

    public static void go(String path, Bundle bundle) {
        ARouter.getInstance().build(path).with(bundle).navigation();
    }

    /**
     * Passing the activity makes it the context the target page is started from.
     */
    public static void go(Activity activity, String path, Bundle bundle) {
        ARouter.getInstance().build(path).with(bundle).navigation(activity);
    }

    /**
     * The requestCode form starts the target for a result, which comes back to the given
     * activity's onActivityResult.
     */
    public static void goWithResult(Activity activity, String path, Bundle bundle, int requestCode) {
        ARouter.getInstance().build(path).with(bundle).navigation(activity, requestCode);
    }
}
