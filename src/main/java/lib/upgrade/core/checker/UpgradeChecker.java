/*
 * Runs the two halves of an app update. check asks the server, turns its data object into an
 * UpgradeInfo and reports an update only when that version is newer than the "version" parameter
 * sent. download streams the chosen release's apk to a file on its own thread. The usual order is
 * setCallback, then check, then download with the UpgradeInfo from onCheckResult. downloadCall is
 * shared between the caller's thread and the download thread: it marks a running download and lets
 * stopDownload cancel it.
 */
package lib.upgrade.core.checker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asks the update server for the latest release and downloads its apk, both through the HTTP
 * library's client. The server answers {"status":1,"data":{release}} with data null when there is
 * nothing newer than the version sent. Events go to the callback on the main thread.
 */
public class UpgradeChecker {
    private final Context context;
    /**
     * Bound to the main looper, so events posted from the download thread reach the callback on
     * the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UpgradeCallback callback;
    /**
     * Volatile because the download thread clears it while download and stopDownload read it on
     * the caller's thread. It is non-null only while a download runs.
     */
    private volatile Call downloadCall;

    public UpgradeChecker(Context context) {
        // Keeps only the application context, so an Activity passed in is not held.
        this.context = context.getApplicationContext();
    }

    public void setCallback(UpgradeCallback callback) {
        this.callback = callback;
    }

    public void check(String url, Map<String, String> params) {
        if (callback != null) {
            callback.onCheckStart();
        }
        // The params go as query fields. A network or HTTP error is reported as onNoUpdate, not as
        // a failure.
        OkHttpUtils.get().url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (callback != null) {
                    callback.onNoUpdate();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                UpgradeInfo info = parse(response);
                // Without a "version" parameter, any release that names a version counts as newer.
                String current = params == null ? null : params.get("version");
                // E.g. server "1.10" against current "1.9": compareVersion gives 1, so TYPE_UPDATE
                // is sent. The same version gives 0 and onNoUpdate.
                if (info != null && !TextUtils.isEmpty(info.version)
                        && (current == null || compareVersion(info.version, current) > 0)) {
                    if (callback != null) {
                        callback.onCheckResult(UpgradeCallback.TYPE_UPDATE, info);
                    }
                } else if (callback != null) {
                    callback.onNoUpdate();
                }
            }
        });
    }

    /**
     * Gives null for unparsable JSON, for a missing data key and for "data":null, so all three
     * mean no update.
     */
    private static UpgradeInfo parse(String response) {
        try {
            JsonObject object = JsonParser.parseString(response).getAsJsonObject();
            JsonElement data = object.get("data");
            if (data == null || !data.isJsonObject()) {
                return null;
            }
            return new Gson().fromJson(data, UpgradeInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Downloads the release's apk to dir/fileName on a background thread, reporting progress. A
     * download already running is left to go on.
     */
    public void download(final UpgradeInfo info, final String dir, final String fileName) {
        if (info == null || TextUtils.isEmpty(info.url)) {
            post(() -> callback.onDownloadFailed());
            return;
        }
        // A second call while one runs returns with no event at all.
        if (downloadCall != null) {
            return;
        }
        final Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(info.url).build());
        // Set before the thread starts so stopDownload can cancel at once, even before execute is
        // reached.
        downloadCall = call;
        post(() -> callback.onDownloadStart());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File target = new File(dir, fileName);
                // Bytes go to a .part file first, so the target path never holds a half-written
                // apk.
                File part = new File(dir, fileName + ".part");
                // try-with-resources closes the response, and with it the connection, on every
                // path.
                try (Response response = call.execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("download failed: " + response.code());
                    }
                    new File(dir).mkdirs();
                    // -1 when the server sends no length; percent then stays 0 until completion.
                    final long max = body.contentLength();
                    long done = 0;
                    int lastPercent = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            done += n;
                            // E.g. 512000 of 2048000 bytes gives 25. Posting only when the percent
                            // changes keeps the main thread to at most about 101 progress events.
                            int percent = max > 0 ? (int) (done * 100 / max) : 0;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                final int progress = percent;
                                post(() -> callback.onProgress(progress, 100));
                            }
                        }
                    }
                    // The old file is deleted first because renameTo can fail when the target
                    // exists.
                    if (target.exists()) {
                        target.delete();
                    }
                    if (!part.renameTo(target)) {
                        throw new IOException("cannot move " + part);
                    }
                    // Cleared before onDownloadComplete is posted so the callback may start
                    // another download.
                    downloadCall = null;
                    post(() -> callback.onDownloadComplete());
                } catch (IOException e) {
                    part.delete();
                    downloadCall = null;
                    // cancel makes execute or read throw IOException; isCanceled tells a cancel
                    // from a real failure.
                    if (call.isCanceled()) {
                        post(() -> callback.onDownloadCancel());
                    } else {
                        post(() -> callback.onDownloadFailed());
                    }
                }
            }
        }, "upgrade-download").start();
    }

    /**
     * Only cancels; the download thread then reports onDownloadCancel and clears downloadCall.
     */
    public void stopDownload() {
        Call call = downloadCall;
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Compares dotted version names part by part as numbers ("1.10" after "1.9"); a missing or
     * non-numeric part counts as 0, an empty name is lowest.
     */
    public static int compareVersion(String a, String b) {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
            // E.g. ("", "1.0") gives -1, ("1.0", "") gives 1, and two empty names give 0.
            return TextUtils.isEmpty(a) ? (TextUtils.isEmpty(b) ? 0 : -1) : 1;
        }
        // The dot is escaped because split takes a regex.
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // A shorter name is padded with zeros, so "1.2" equals "1.2.0".
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int number(String part) {
        try {
            // Non-digits are stripped: "3-beta" gives 3. "rc" becomes "" and, like a part too long
            // for int, throws and counts as 0.
            return Integer.parseInt(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Events are dropped when no callback is set.
     */
    private void post(Runnable r) {
        if (callback != null) {
            handler.post(r);
        }
    }
}
