/*
 * Runs a short-lived foreground service that posts a high-priority full-screen notification and
 * opens LockScreenActivity through its PendingIntent. start uses startForegroundService on Android
 * O and later. Each onStartCommand clears any pending stop, shows the notification and schedules
 * stopSelf five seconds later, so repeated starts push the stop back. The notification manager is
 * fetched in onCreate, before any start command uses it.
 */
package com.belbenor.main.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.belbenor.main.Images;
import com.belbenor.main.page.lock.LockScreenActivity;

public class FullScreenService extends Service {
    /**
     * Main-thread handler whose only work is the delayed stopSelf callback.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private NotificationManager notificationManager;

    /**
     * Clears this app's notifications, then posts id 11002 as the foreground notification; the
     * channel is created again on every call.
     */
    private synchronized void showFullScreenNotification(Context context) {
        notificationManager.cancelAll();
        notificationManager.cancel(11002);

        // 创建要启动的 Activity 的 Intent
        Intent activityIntent = new Intent(context, LockScreenActivity.class);
        // NEW_TASK is required because the activity is started from a service context, not from an
        // activity.
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // 用于启动 Activity 的 PendingIntent
        PendingIntent activityPendingIntent = PendingIntent.getActivity(context,
                11011, activityIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The channel gets high importance, which heads-up and full-screen display need on Android
        // O and later.
        String channelId = "full_screen_intent";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "全屏通知",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("");
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.setSound(null, null);
            notificationChannel.setShowBadge(false);//是否可以显示角标
            notificationChannel.setBypassDnd(true);//设置可以绕过，请勿打扰模式
            notificationChannel.enableVibration(false);//设置不震动
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // 显示通知
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(Images.notification_icon)
                .setContentTitle("锁屏保护")
                .setContentText("锁屏保护中...")
                .setAutoCancel(true)
                .setTimeoutAfter(1000)
                .setSound(null)
                .setVibrate(null)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setFullScreenIntent(activityPendingIntent, true);

        // A service started with startForegroundService has to call startForeground promptly, or
        // the system stops it with an error. The notification itself times out after 1000 ms.
        startForeground(11002, builder.build());
        try {
            // Sends the PendingIntent directly as well as attaching it as the full-screen intent;
            // a cancelled intent is only logged.
            activityPendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FullScreenService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing earlier callbacks leaves only the newest five-second stop pending.
        handler.removeCallbacksAndMessages(null);

        showFullScreenNotification(this);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopSelf();
            }
        }, 5000);
        // NOT_STICKY means the system does not recreate the service if its process is killed.
        return Service.START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding returns no interface.
        return null;
    }
}
