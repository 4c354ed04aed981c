package lib.upgrade;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.belbenor.baselib.init.GlobalApplication;

import java.io.File;

/**
 * Settings of the upgrade library: where the apk is downloaded, the name of the notification
 * channel and the notification's small icon. Each falls back to the application's own when not set.
 */
public class UpgradeConfig {
    private static final UpgradeConfig INSTANCE = new UpgradeConfig();

    private String downloadDir;
    private CharSequence channelName;
    private int smallIcon;

    private UpgradeConfig() {
    }

    public static UpgradeConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The app's external files folder "upgrade", or its internal one when there is no external
     * storage.
     */
    public String getDownloadDir() {
        if (downloadDir == null) {
            Context context = GlobalApplication.getContext();
            File dir = context.getExternalFilesDir("upgrade");
            if (dir == null) {
                dir = new File(context.getFilesDir(), "upgrade");
            }
            dir.mkdirs();
            downloadDir = dir.getAbsolutePath();
        }
        return downloadDir;
    }

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public CharSequence getChannelName() {
        if (channelName == null) {
            Context context = GlobalApplication.getContext();
            channelName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        }
        return channelName;
    }

    public void setChannelName(CharSequence channelName) {
        this.channelName = channelName;
    }

    public int getSmallIcon() {
        if (smallIcon == 0) {
            ApplicationInfo info = GlobalApplication.getContext().getApplicationInfo();
            smallIcon = info.icon;
        }
        return smallIcon;
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }
}
