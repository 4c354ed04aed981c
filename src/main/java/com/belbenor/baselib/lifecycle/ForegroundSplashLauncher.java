/*
 * Reopens the splash screen when the app returns to the foreground, but only if slot 10001 has
 * configuration. registerLifecycle installs one set of activity callbacks. They mirror created and
 * destroyed activities into AppManager's stack and keep a shared counter of started activities.
 * When a start raises that counter to one, the start handler drops the first cold launch,
 * skip-listed top pages and a missing slot, and otherwise calls launchSplash. Each extra call to
 * registerLifecycle adds another set of callbacks that all update the same counter.
 */
package com.belbenor.baselib.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import ads.slot.AdsSlotManager;

import com.pelnemex.common.StringUtil;

import me.goldze.mvvmhabit.base.AppManager;

/**
 * 每次进入前台时，检测slot id是否有广告配置，有则重新打开启动页
 */
public class ForegroundSplashLauncher {

    /**
     * Started minus stopped activities. A value of one right after the increment means the app has
     * just come back from having no started activity.
     */
    private static int startedActivityCount;

    private final static String[] skipActivities = {"SplashActivity", "AccountLoginActivity", "BuyNativeActivity"};

    public synchronized static void registerLifecycle(@NonNull Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AppManager.getAppManager().addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivityCount++;
                try {
                    String clsName = activity.getClass().getSimpleName();
                    // On a cold start the splash is the only stack entry, or the permissions page
                    // is the second one, so neither counts as a return to the foreground.
                    if (
                            AppManager.getActivityStack().size() == 1 && clsName.equals("SplashActivity")
                                    ||
                                    AppManager.getActivityStack().size() == 2 && clsName.equals("PermissionsActivity")
                    ) {
                        //过滤开屏第一次启动
                        return;
                    }

                    boolean isForeground = startedActivityCount == 1;
                    if (isForeground) {
                        // The most recently created activity not yet destroyed, kept current by
                        // the created and destroyed callbacks.
                        Activity top = AppManager.getActivityStack().lastElement();
                        String pageName = top.getClass().getSimpleName();
                        if (StringUtil.contains(pageName, skipActivities)) {
                            return;
                        }

                        // A null slot info means nothing is configured for this slot, so the
                        // splash is not reopened.
                        Object info = AdsSlotManager.getInstance().getSlotInfo("10001");
                        if (info == null) {
                            return;
                        }

                        launchSplash(activity);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivityCount--;
                boolean background = startedActivityCount <= 0;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppManager.getAppManager().removeActivity(activity);
            }
        });
    }

    private static void launchSplash(Activity from) {
        try {
            String splashActPath = "com.belbenor.main.page.splash.SplashActivity";
            // Targets the splash by its fully qualified class name under this app's package and
            // marks the launch with a true isIntoForegroundSplash extra. Any exception from the
            // launch is swallowed.
            ComponentName splashAct = new ComponentName(from.getPackageName(), splashActPath);
            Intent intent = new Intent();
            intent.setComponent(splashAct);
            intent.putExtra("isIntoForegroundSplash", true);
            from.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
