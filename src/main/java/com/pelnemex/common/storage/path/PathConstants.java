package com.pelnemex.common.storage.path;

import android.content.Context;

import com.pelnemex.common.AppContext;

import java.io.File;

/**
 * Folders of the app: basePath is the app's own external files folder (the internal files
 * folder when there is no external storage), logPath holds the log files.
 */
public final class PathConstants {

    public static String basePath;
    public static String logPath;

    static {
        Context context = AppContext.get();
        if (context != null) {
            File base = context.getExternalFilesDir(null);
            if (base == null) {
                base = context.getFilesDir();
            }
            basePath = base.getAbsolutePath();
            logPath = basePath + File.separator + "log";
        }
    }

    private PathConstants() {}
}
