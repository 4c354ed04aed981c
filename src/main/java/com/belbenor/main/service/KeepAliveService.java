/*
 * A service that puts itself in the foreground with the notification supplied by
 * KeepAliveNotifier. start picks the right start call for the API level. Each start command asks
 * the notifier again and promotes the service only when a notification is returned.
 */
package com.belbenor.main.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

/**
 * 保活服务：以前台服务运行，通知栏来自 KeepAliveNotifier
 */
public class KeepAliveService extends Service {

    public static void start(Context context) {
        Intent intent = new Intent(context, KeepAliveService.class);
        // From API 26 a background app must use startForegroundService, and the service is then
        // expected to call startForeground soon after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        KeepAliveNotifier.NotificationInfo info = KeepAliveNotifier.getInstance().getNotificationInfo(this);
        // The notifier leaves the notification null when building it failed.
        if (info.notification != null) {
            startForeground(info.notificationId, info.notification);
        }
        // START_STICKY asks the system to recreate the service after it is killed, delivering a
        // null intent.
        return Service.START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
