/*
 * Each log call goes to logcat at once on the caller's thread, and is also appended to a file
 * named after the current date under PathConstants.logPath. The many public methods are aliases
 * that only choose a priority, a tag (DEFAULT_TAG for the throwable forms) and an optional
 * throwable, and all of them end in write. File appends are queued on one thread, so lines reach
 * the file in call order. When logPath is null, only logcat gets the line.
 */
package com.pelnemex.common.logger;

import android.util.Log;

import com.pelnemex.common.storage.path.PathConstants;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * App log: every line goes to logcat and is appended to a daily file under
 * PathConstants.logPath, the folder the feedback page attaches.
 */
public final class Logger {

    private static final String DEFAULT_TAG = "Logger";
    /**
     * A single thread runs every file append, so no two tasks write to the daily file at the same
     * time and queued lines keep their order.
     */
    private static final ExecutorService fileWriter = Executors.newSingleThreadExecutor();

    private Logger() {}

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void log(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void log(String msg) {
        write(Log.INFO, DEFAULT_TAG, msg, null);
    }

    public static void v(String tag, String msg) {
        write(Log.VERBOSE, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void e(Throwable tr, String msg) {
        write(Log.ERROR, DEFAULT_TAG, msg, tr);
    }

    public static void error(Throwable tr, String msg) {
        write(Log.ERROR, DEFAULT_TAG, msg, tr);
    }

    public static void exception(Throwable tr, String msg) {
        write(Log.ERROR, DEFAULT_TAG, msg, tr);
    }

    public static void logError(Throwable tr, String msg) {
        write(Log.ERROR, DEFAULT_TAG, msg, tr);
    }

    private static void write(int priority, String tag, String msg, Throwable tr) {
        // String.valueOf turns a null msg into the text "null", so neither logcat nor the file
        // line fails on it.
        String text = String.valueOf(msg);
        if (tr != null) {
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, text);
        // The timestamp is taken here on the caller's thread, so it records the call, not the
        // later write. The file line uses the raw tag, which prints as "null" when tag is null,
        // while logcat falls back to DEFAULT_TAG.
        final String line = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date())
                + ' ' + tag + ": " + text + '\n';
        final String dir = PathConstants.logPath;
        if (dir == null) {
            return;
        }
        fileWriter.execute(new Runnable() {
            @Override
            public void run() {
                File folder = new File(dir);
                if (!folder.exists() && !folder.mkdirs()) {
                    return;
                }
                // The file name uses the date at write time, so a line queued just before midnight
                // can land in the next day's file.
                String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                try (FileWriter out = new FileWriter(new File(folder, day + ".log"), true)) {
                    out.write(line);
                } catch (IOException ignored) {
                    // the log file is best effort; logcat already has the line
                }
            }
        });
    }
}
