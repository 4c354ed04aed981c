package com.pelnemex.common.storage;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * Tells the media store about new files so the gallery shows them.
 */
public final class MediaScanner {

    private MediaScanner() {}

    /**
     * @param broadcast also send the older scan-file broadcast for each path
     */
    public static void scanFiles(Context context, String[] paths, boolean broadcast) {
        Context appContext = context.getApplicationContext();
        MediaScannerConnection.scanFile(appContext, paths, null, null);
        if (broadcast) {
            for (String path : paths) {
                appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(new File(path))));
            }
        }
    }
}
