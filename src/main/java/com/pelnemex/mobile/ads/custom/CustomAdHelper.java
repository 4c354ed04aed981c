package com.pelnemex.mobile.ads.custom;

import android.app.Activity;
import android.os.SystemClock;

import app.ads.banner.RewardVideoAds;

/**
 * Follows the ad SDK's reward-video screen while a reward ad shows (fed by RewardVideoAds' activity
 * callbacks) and tells the listener how much was watched, in percent of the config's seconds:
 * - the screen opens: onBindActivity;
 * - the screen comes back after the user left it (e.g. a click's page): onShowVideo with the share watched;
 * - the screen is closed with at least the config's percent watched: onPlayVideo with the share watched;
 *   closed earlier, nothing is granted;
 * - the screen is gone: onCloseVideo.
 */
public class CustomAdHelper {
    private static Activity adActivity;
    private static CustomAdConfig config;
    private static RewardVideoAds.ActivityRewardListener listener;
    private static long startTime;
    private static boolean left;

    /**
     * Only the first screen opened while the ad shows is the ad's own; later ones (its pages) are not followed.
     */
    public static void onActivityCreated(Activity activity, CustomAdConfig adConfig, RewardVideoAds.ActivityRewardListener rewardListener) {
        if (adActivity != null || rewardListener == null) {
            return;
        }
        adActivity = activity;
        config = adConfig;
        listener = rewardListener;
        startTime = SystemClock.elapsedRealtime();
        left = false;
        listener.onBindActivity(activity);
    }

    public static void onActivityStarted(Activity activity) {
        if (activity != adActivity || !left) {
            return;
        }
        left = false;
        listener.onShowVideo(activity, watchedPercent());
    }

    public static void onActivityStopped(Activity activity) {
        if (activity != adActivity) {
            return;
        }
        if (!activity.isFinishing()) {
            left = true;
            return;
        }
        int watched = watchedPercent();
        if (config == null || watched >= config.getPercent()) {
            listener.onPlayVideo(activity, watched);
        }
    }

    public static void onActivityDestroyed(Activity activity) {
        if (activity != adActivity) {
            return;
        }
        RewardVideoAds.ActivityRewardListener closed = listener;
        adActivity = null;
        config = null;
        listener = null;
        closed.onCloseVideo();
    }

    private static int watchedPercent() {
        if (config == null || config.getSeconds() <= 0) {
            return 100;
        }
        long watchedMillis = SystemClock.elapsedRealtime() - startTime;
        return (int) Math.min(100, watchedMillis * 100 / (config.getSeconds() * 1000L));
    }
}
