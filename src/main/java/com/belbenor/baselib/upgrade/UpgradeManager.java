/*
 * Checks a remote update service for a newer app version, offers it in an UpgradeDialog, downloads
 * the apk with progress in a notification, and then installs it. checkUpgrade spaces checks out
 * using a stored timestamp and a force flag, then builds a manager. The constructor registers the
 * broadcast receiver, prepares the notification and sets the checker callback, and checkForUpdate
 * then starts the request. Each later step runs from that callback or from actionReceiver, which
 * handles the notification's dismiss, retry and install broadcasts. The receiver is unregistered
 * when the flow ends.
 */
package com.belbenor.baselib.upgrade;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import lib.upgrade.UpgradeConfig;
import lib.upgrade.core.checker.UpgradeCallback;
import lib.upgrade.core.checker.UpgradeChecker;
import lib.upgrade.core.checker.UpgradeInfo;
import lib.upgrade.core.request.RequestParams;
import lib.upgrade.core.util.LanguageUtils;

import com.pelnemex.common.ApkUtils;
import com.pelnemex.common.RegionUtils;
import com.belbenor.apibase.http.NetworkUtils;
import com.pelnemex.common.storage.PreferenceStorage;
import com.belbenor.baselib.StringRes;

import java.io.File;
import java.util.Map;

public class UpgradeManager {

    /**
     * Used only to host the dialog and to check that it is still alive. Everything else goes
     * through the application context.
     */
    private Activity activity;
    private Context context;
    private String apkDirectory;
    /**
     * The apk's fixed file name. The download and the install both use it, so each download
     * replaces the last one.
     */
    private String apkFileName = "upgrade.apk";
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private UpgradeChecker downloader;
    /**
     * Set from the check result and reused by the update button and by RETRY_DOWNLOAD broadcasts.
     * It stays null until an update is found.
     */
    private UpgradeInfo updateInfo;
    /**
     * Holds the argument of checkForUpdate. onNoUpdate shows its toast only when this is false.
     */
    private boolean manualCheck = false;
    /**
     * Mirrors whether actionReceiver is registered, so register and unregister calls stay paired.
     */
    private boolean receiverRegistered = false;
    /**
     * One id is used for every notify call, so progress, failure and completion each replace the
     * same notification.
     */
    private int notificationId = 106;

    private static final String ACTION_NOTIFICATION = "com.pelnemex.notifications.update.intent.action";

    // values of the "intent_id_tag" extra
    private static final int RETRY_CHECK = 1;
    private static final int RETRY_DOWNLOAD = 2;
    private static final int DO_INSTALL = 3;

    /**
     * Kept only for forced updates, so the download callbacks can re-enable or close that dialog.
     * A normal dialog closes itself when its button is pressed.
     */
    private UpgradeDialog upgradeDialog = null;

    public UpgradeManager(Activity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();

        // installApk reloads this value if the config returned null here.
        apkDirectory = UpgradeConfig.getInstance().getDownloadDir();

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        registerReceiver();

        createNotification();

        downloader = new UpgradeChecker(this.context);
        // Despite its name, startDownload only installs the checker callback. Nothing is requested
        // until checkForUpdate runs.
        startDownload();
    }

    public static void checkUpgrade(Activity activity) {
        PreferenceStorage storage = PreferenceStorage.getInstance();
        String FORCE_UPGRADE_KEY = "FORCE_UPGRADE_KEY";
        boolean forceUpgrade = storage.getBoolean("base_info", FORCE_UPGRADE_KEY, false);

        String LAST_CHECK_TIME_KEY = "LAST_CHECK_TIME_KEY";
        long lastCheckTime = storage.getLong("base_info", LAST_CHECK_TIME_KEY, 0L);
        long now = System.currentTimeMillis();
        // A stored time in the future counts as never checked, so the check goes ahead.
        if (lastCheckTime > now) {
            lastCheckTime = 0;
        }
        // check at most every six hours unless an upgrade is forced
        long minDay = 6L * 60 * 60 * 1000;
        if (forceUpgrade || (now - lastCheckTime) > minDay) {
            // The timestamp is not written without a network, so the next call tries again right
            // away.
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                return;
            }

            // The time is saved before the request, so even a check that fails waits six hours
            // unless an upgrade is forced.
            storage.putLong("base_info", LAST_CHECK_TIME_KEY, now);
            UpgradeManager upgradeManager = new UpgradeManager(activity);
            // Passing true sets manualCheck, so onNoUpdate shows no toast for this automatic
            // check.
            upgradeManager.checkForUpdate(true);
        }
    }

    private void createNotification() {
        String channelId = "313";
        // Notification channels exist from API 26 on. On older versions the builder ignores the
        // channel id.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, UpgradeConfig.getInstance().getChannelName(), importance);
            channel.enableLights(false);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(false);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
        notificationBuilder = new NotificationCompat.Builder(context, channelId);

        notificationBuilder.setWhen(System.currentTimeMillis())
                .setContentIntent(createContentIntent(0))
                .setOngoing(false);

        // An icon id of 0 or less leaves the small icon unset.
        int iconId = UpgradeConfig.getInstance().getSmallIcon();
        if (iconId > 0) {
            notificationBuilder.setSmallIcon(iconId);
        }
        notificationBuilder.setContentTitle(context.getString(StringRes.notificationTitle))
                .setContentText(context.getString(StringRes.downloadProgress) + "0%")
                .setTicker(context.getString(StringRes.notificationTicker));

        // A determinate bar out of 100, starting at 0, matching the percentage that onProgress
        // computes.
        notificationBuilder.setProgress(100, 0, false);
        // Swiping the notification away sends RETRY_CHECK, which stops the download and
        // unregisters the receiver.
        notificationBuilder.setDeleteIntent(createDeleteIntent());
    }

    private void installApk() {
        if (apkDirectory == null) {
            apkDirectory = UpgradeConfig.getInstance().getDownloadDir();
        }

        // Installs from the same directory and name that the download wrote to.
        File apkFile = new File(apkDirectory, apkFileName);
        ApkUtils.install(context, apkFile);
    }

    private void startDownload() {
        downloader.setCallback(new UpgradeCallback() {
            @Override
            public void onCheckResult(int type, Object data) {
                // Type 1 carries an UpgradeInfo for an available update. Any other type ends the
                // flow by unregistering the receiver.
                if (type == 1) {
                    updateInfo = (UpgradeInfo) data;
                    // release notes in the current language, falling back to English
                    String changelog = null;
                    if (updateInfo.changelogs != null && updateInfo.changelogs.size() > 0) {
                        // A missing or empty entry for the current language's key falls back to
                        // "en". If there is no map at all, or no entry for either key, the
                        // changelog stays null and the dialog loads no notes.
                        changelog = updateInfo.changelogs.get(LanguageUtils.getLanguageKey(RegionUtils.getLanguage()));
                        if (TextUtils.isEmpty(changelog)) {
                            changelog = updateInfo.changelogs.get("en");
                        }
                    }

                    // The activity may have closed while the request ran. In that case no dialog
                    // is shown and the flow ends here.
                    if (activity == null || activity.isFinishing()) {
                        unregisterActionReceiver();
                        return;
                    }

                    // The install mode "verysilent" marks a forced update: the dialog has no close
                    // button and stays open during the download.
                    boolean forceUpdate = "verysilent".equals(updateInfo.installMode);
                    UpgradeDialog dialog = new UpgradeDialog(activity);
                    dialog.setUpdateInfo(updateInfo.version, changelog);
                    dialog.setForceUpdate(forceUpdate);
                    dialog.setUpdateListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A forced dialog stays open with a disabled "downloading" button,
                            // which onDownloadFailed turns back into an enabled retry button. A
                            // normal dialog simply closes.
                            if (dialog.isForceUpdate()) {
                                dialog.setUpdateButton(StringRes.upgradeDownloading, false);
                            } else {
                                dialog.dismiss();
                            }
                            // A swiped-away notification unregistered the receiver; the new
                            // notification's retry and install taps need it again.
                            if (!receiverRegistered) {
                                registerReceiver();
                            }

                            // Reuses the saved directory and file name, so this download replaces
                            // any earlier apk at that path.
                            downloader.download(updateInfo, apkDirectory, apkFileName);

                            // Posts the notification in its current state, 0% on the first press,
                            // so progress shows at once.
                            notificationManager.notify(notificationId, notificationBuilder.build());
                        }
                    });
                    dialog.show();

                    if (forceUpdate) {
                        upgradeDialog = dialog;
                    }

                    saveLatestVersion(updateInfo.version);

                    PreferenceStorage storage = PreferenceStorage.getInstance();
                    String FORCE_UPGRADE_KEY = "FORCE_UPGRADE_KEY";
                    // The force flag is persisted, so later checkUpgrade calls skip the six-hour
                    // wait until a check reports no update.
                    storage.putBoolean("base_info", FORCE_UPGRADE_KEY, forceUpdate);
                } else {
                    unregisterActionReceiver();
                }
            }

            @Override
            public void onDownloadFailed() {
                // Stops the downloader before reporting, so a later retry starts from a stopped
                // state.
                downloader.stopDownload();
                String content = context.getString(StringRes.downloadFailed);
                notificationBuilder.setContentTitle(content);

                // Tapping the failure notification now sends RETRY_DOWNLOAD, which restarts the
                // download with the saved updateInfo.
                notificationBuilder.setContentIntent(createRetryIntent());

                notificationManager.notify(notificationId, notificationBuilder.build());
                Toast.makeText(context, content, Toast.LENGTH_SHORT).show();

                if (upgradeDialog != null && upgradeDialog.isShowing()) {
                    // Only a forced dialog is tracked. Re-enabling its button lets the user retry
                    // from the dialog, which runs the update listener again.
                    upgradeDialog.setUpdateButton(StringRes.upgradeRetry, true);
                }
            }

            @Override
            public void onDownloadComplete() {
                String content = context.getString(StringRes.downloadComplete);
                notificationBuilder.setContentTitle(content);
                notificationBuilder.setContentText(context.getString(StringRes.installHint));
                // A max of 0 removes the progress bar. Auto-cancel clears the notification on tap,
                // and that tap sends DO_INSTALL.
                notificationBuilder.setProgress(0, 0, false);
                notificationBuilder.setAutoCancel(true);

                notificationBuilder.setContentIntent(createInstallIntent());
                notificationManager.notify(notificationId, notificationBuilder.build());

                Toast.makeText(context, content, Toast.LENGTH_SHORT).show();

                if (upgradeDialog != null && upgradeDialog.isShowing()) {
                    upgradeDialog.dismiss();
                }

                // Installation also starts at once; the notification's DO_INSTALL tap can start it
                // again.
                installApk();
            }

            @Override
            public void onCheckStart() {
            }

            @Override
            public void onNoUpdate() {
                if (!manualCheck) {
                    // Only reached when manualCheck is false, which is never the case on the
                    // checkUpgrade path.
                    Toast.makeText(context, context.getString(StringRes.noNewVersion), Toast.LENGTH_SHORT).show();
                }

                PreferenceStorage storage = PreferenceStorage.getInstance();
                String FORCE_UPGRADE_KEY = "FORCE_UPGRADE_KEY";
                // Clearing the force flag returns checkUpgrade to its six-hour spacing.
                storage.putBoolean("base_info", FORCE_UPGRADE_KEY, false);
                unregisterActionReceiver();
            }

            @Override
            public void onProgress(int progress, int max) {
                // percentage clamped to 0-100
                int cur = Math.max(Math.min(progress * 100 / max, 100), 0);
                notificationBuilder.setContentTitle(context.getString(StringRes.downloading))
                        .setContentText(context.getString(StringRes.downloadProgress) + cur + "%");
                // Restores the download content intent, which a failure had replaced with the
                // retry broadcast.
                notificationBuilder.setContentIntent(createContentIntent(0));
                notificationBuilder.setProgress(100, cur, false);

                notificationManager.notify(notificationId, notificationBuilder.build());

            }

            @Override
            public void onDownloadStart() {
            }

            @Override
            public void onDownloadCancel() {
            }
        });
    }

    private void saveLatestVersion(String latestVersion) {
        if (TextUtils.isEmpty(latestVersion)) {
            // An empty or null version leaves the stored value unchanged.
            return;
        }

        String LATEST_CHECK_VERSION_KEY = "LATEST_CHECK_VERSION_KEY";
        PreferenceStorage storage = PreferenceStorage.getInstance();
        String localVersion = storage.getString("base_info", LATEST_CHECK_VERSION_KEY, "");
        // The stored value only moves forward: it is replaced only when compareVersion ranks the
        // new version above it.
        if (UpgradeChecker.compareVersion(latestVersion, localVersion) > 0) {
            storage.putString("base_info", LATEST_CHECK_VERSION_KEY, latestVersion);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Unregisters the receiver if the manager is collected while it is still registered.
        unregisterActionReceiver();
    }

    private void unregisterActionReceiver() {
        // The flag is cleared first, so a second call does nothing. Android throws when
        // unregistering a receiver that is not registered.
        if (receiverRegistered) {
            receiverRegistered = false;
            context.unregisterReceiver(actionReceiver);
        }
    }

    /**
     * Content intent of the notification while downloading.
     *
     * @param flags pending intent flags, made immutable
     * @return the pending intent
     */
    public PendingIntent createContentIntent(int flags) {
        Intent intent = new Intent();
        // The pending intent is always immutable. The empty intent names no component.
        return PendingIntent.getActivity(context, 0, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Broadcast sent when the notification is dismissed.
     *
     * @return the pending intent
     */
    public PendingIntent createDeleteIntent() {
        Intent intent = new Intent(ACTION_NOTIFICATION);
        // Targeting this package, together with RECEIVER_NOT_EXPORTED on API 33 and up, means only
        // this app's receiver gets the broadcast.
        intent.setPackage(context.getPackageName());
        intent.putExtra("intent_id_tag", RETRY_CHECK);
        // The delete, install and retry intents use the request codes 2, 3 and 1. With the same
        // action and FLAG_UPDATE_CURRENT, distinct codes keep each PendingIntent's extra from
        // overwriting another's.
        return PendingIntent.getBroadcast(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Broadcast that installs the downloaded apk.
     *
     * @return the pending intent
     */
    public PendingIntent createInstallIntent() {
        Intent intent = new Intent(ACTION_NOTIFICATION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("intent_id_tag", DO_INSTALL);
        return PendingIntent.getBroadcast(context, DO_INSTALL, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Broadcast that restarts the download.
     *
     * @return the pending intent
     */
    public PendingIntent createRetryIntent() {
        Intent intent = new Intent(ACTION_NOTIFICATION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("intent_id_tag", RETRY_DOWNLOAD);
        return PendingIntent.getBroadcast(context, RETRY_CHECK, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_NOTIFICATION)) {
                // A missing extra reads as -1 and falls to the default case, which does nothing.
                int idTag = intent.getIntExtra("intent_id_tag", -1);
                switch (idTag) {
                    case RETRY_CHECK: {
                        if (downloader != null) {
                            downloader.stopDownload();
                        }
                        // Dismissing the notification ends the flow, so the receiver is released
                        // here.
                        unregisterActionReceiver();
                        break;
                    }
                    case RETRY_DOWNLOAD: {
                        if (updateInfo != null) {
                            // Without a saved updateInfo there is nothing to retry, so the
                            // broadcast is ignored.
                            downloader.download(updateInfo, apkDirectory, apkFileName);
                        }
                        break;
                    }
                    case DO_INSTALL: {
                        // The install ends the flow, so the receiver is released right after it
                        // starts.
                        installApk();
                        unregisterActionReceiver();
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Registers the receiver for the notification broadcasts.
     */
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_NOTIFICATION);
        // API 33 and later take RECEIVER_NOT_EXPORTED, so only this app can reach the receiver.
        // Older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(actionReceiver, filter);
        }
        // Set after registering; the update button reads this flag to register again only when
        // needed.
        receiverRegistered = true;
    }

    public void checkForUpdate(boolean manual) {
        manualCheck = manual;

        Map<String, String> params = RequestParams.getCommonParams();
        // The result comes back through the callback set in startDownload, with the common request
        // parameters sent as the query.
        downloader.check("https://updates.example/api/client", params);
    }
}
