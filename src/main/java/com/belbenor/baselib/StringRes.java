/*
 * Gives the upgrade flow's and account listener's R.string ids short names. Each constant holds a
 * resource id, not text, so it must be resolved through a Context (for example getString) before
 * it can be shown.
 */
package com.belbenor.baselib;

/**
 * String ids of the upgrade flow and the account listener.
 */
public final class StringRes {
    public static final int downloadComplete = R.string.baselib_download_complete;
    public static final int downloadFailed = R.string.baselib_download_failed;
    public static final int downloadProgress = R.string.baselib_download_progress;
    public static final int downloading = R.string.baselib_downloading;
    public static final int emptyLoginDataMessage = R.string.baselib_empty_login_data;
    public static final int emptyTokenDataMessage = R.string.baselib_empty_token_data;
    public static final int installHint = R.string.baselib_install_hint;
    public static final int noNewVersion = R.string.baselib_no_new_version;
    public static final int notificationTicker = R.string.baselib_notification_ticker;
    public static final int notificationTitle = R.string.baselib_notification_title;
    public static final int upgradeDownloading = R.string.baselib_upgrade_downloading;
    public static final int upgradeRetry = R.string.baselib_upgrade_retry;
}
