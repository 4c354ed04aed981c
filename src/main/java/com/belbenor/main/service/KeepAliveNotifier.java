/*
 * Builds the keep-alive notification from a lazily created singleton. Each getNotificationInfo
 * call replaces the stored NotificationInfo, sets its id to 4360 and fills in a notification whose
 * tap starts KeepAliveService. Channel creation on Android O and later and the notification build
 * share one try block. Any failure is therefore only logged, and the returned info keeps a null
 * notification.
 */
package com.belbenor.main.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.bitmap.BitmapUtils;
import com.belbenor.main.Images;
import com.belbenor.main.Strings;

/**
 * 保活相关的通知栏
 */
public class KeepAliveNotifier {

    /**
     * Holder idiom: the instance is created on the first call, and class loading makes that
     * creation thread-safe.
     */
    public static KeepAliveNotifier getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        public static final KeepAliveNotifier instance = new KeepAliveNotifier();
    }

    /**
     * Inner class, so each info is tied to the singleton; notification stays null if building
     * fails.
     */
    public class NotificationInfo {
        public Notification notification = null;

        public int notificationId = 1010;
    }

    private KeepAliveNotifier() {
    }

    private NotificationInfo notificationInfo = null;

    private void createNotification(Context context) {
        try {
            // API level 26 and above is Android O, where a notification needs a registered
            // channel.
            if (Build.VERSION.SDK_INT > 25) {
                NotificationChannel channel = new NotificationChannel("photo-editor", context.getString(Strings.notification_channel_name),
                        NotificationManager.IMPORTANCE_DEFAULT);
                // 可选属性
                channel.enableLights(false);// 闪光
                channel.setLightColor(Color.RED);
                channel.setShowBadge(false);//角标
                NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notifyManager.createNotificationChannel(channel);
            }

            // Service PendingIntent: tapping the notification starts KeepAliveService.
            PendingIntent pendingIntent = PendingIntent.getService(context, 0x1108,
                    new Intent(context, KeepAliveService.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "photo-editor");
            mBuilder.setSmallIcon(Images.notification_icon);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBuilder.setLargeIcon(BitmapUtils.drawableToBitmap(context.getResources().getDrawable(Images.notification_icon)));
            }
            mBuilder.setContentTitle(context.getString(Strings.notification_title));
            mBuilder.setContentText(context.getString(Strings.notification_content));
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setWhen(System.currentTimeMillis());
            mBuilder.setOngoing(false);
            // Writes into the info assigned by getNotificationInfo, so createNotification must
            // only run after that assignment.
            notificationInfo.notification = mBuilder.build();
            notificationInfo.notification.icon = Images.notification_icon;
        } catch (Exception e) {
            Logger.e(e, "initNotification fail");
        }
    }

    public NotificationInfo getNotificationInfo(Context context) {
        // A fresh info is made on every call, so objects returned earlier stay unchanged; 4360
        // overrides the 1010 default.
        notificationInfo = new NotificationInfo();
        notificationInfo.notificationId = 4360;
        createNotification(context);
        return notificationInfo;
    }
}
