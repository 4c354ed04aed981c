/*
 * Static helpers that finish or start activities with fixed transition animations from AnimIds,
 * doing nothing for an activity that is null or already finishing.
 */
package app.account.flow;

import android.app.Activity;
import android.content.Intent;

import app.account.core.AnimIds;

import com.pelnemex.common.MainHandler;

/**
 * Activity导航工具类，用于处理Activity的跳转和关闭动画
 */
public class ActivityNavigator {
    
    /**
     * 延迟关闭Activity
     * 
     * @param activity 要关闭的Activity
     * @param delayMs 延迟时间(毫秒)
     */
    public static void finishDelayed(final Activity activity, int delayMs) {
        // The runnable checks the activity again when it runs, so one finished in the meantime is
        // left alone. delayMs goes straight to postDelayed on MainHandler's queue.
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishActivity(activity);
            }
        }, delayMs);
    }
    
    /**
     * 关闭Activity
     * 
     * @param activity 要关闭的Activity
     */
    public static void finishActivity(Activity activity) {
        if (!isActivityGone(activity)) {
            activity.finish();
            // overridePendingTransition must directly follow finish or startActivity to replace
            // the default animation of that transition.
            activity.overridePendingTransition(AnimIds.backEnterAnim, AnimIds.backExitAnim);
        }
    }
    
    /**
     * 检查Activity是否已经销毁或正在关闭
     * 
     * @param activity 要检查的Activity
     * @return 是否已经销毁或正在关闭
     */
    public static boolean isActivityGone(Activity activity) {
        // True for null or after finish() has been called.
        return activity == null || activity.isFinishing();
    }
    
    /**
     * 带动画启动Activity
     * 
     * @param activity 当前Activity
     * @param intent 要启动的Intent
     */
    public static void startActivityWithAnim(Activity activity, Intent intent) {
        if (!isActivityGone(activity)) {
            activity.startActivity(intent);
            activity.overridePendingTransition(AnimIds.enterAnim, AnimIds.exitAnim);
        }
    }
}
