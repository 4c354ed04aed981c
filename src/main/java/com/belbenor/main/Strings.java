/*
 * Re-exposes three R string ids as int constants: the notification channel name, the content and
 * the title.
 */
package com.belbenor.main;

/**
 * Strings of the keep-alive notification.
 */
public final class Strings {
    public static final int notification_channel_name = R.string.notification_channel_name;
    public static final int notification_content = R.string.notification_content;
    public static final int notification_title = R.string.notification_title;
}
