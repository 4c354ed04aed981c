package com.belbenor.main;

/**
 * Icon of the keep-alive notification.
 */
public final class Images {
    public static final int notification_icon = R.drawable.notification_icon;
}
