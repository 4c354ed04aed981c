/*
 * Downloads a template's zip on an RxJava io thread and delivers a DownloadResult to the caller's
 * observer on the main thread. Each call builds its own request on OkHttpUtils' shared client and
 * streams the body to the path from DownloadResult.createZipPath. It then records the absolute
 * path on the result. Any failure, whether from the folder, the HTTP status or the stream, is
 * thrown inside subscribe and reaches the observer's onError.
 */
package com.belbenor.baselib.data.download;

import com.belbenor.baselib.business.background.bean.NewTemplateBean;
import com.belbenor.baselib.util.FileUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads template zips from their template_url into a folder.
 */
public class DownloadManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DownloadManager instance;

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches item's zip into saveDir (as fileName, or "&lt;template id&gt;.zip" when null) on an io
     * thread and reports to observer on the main thread.
     */
    public void downloadTemplate(final NewTemplateBean.NewTemplateItem item, final String saveDir, final String fileName, DownloadObserver observer) {
        Observable.create(new ObservableOnSubscribe<DownloadResult>() {
            @Override
            public void subscribe(ObservableEmitter<DownloadResult> emitter) throws Exception {
                DownloadResult result = new DownloadResult(item, saveDir, fileName);
                File zip = new File(result.createZipPath());
                // The parent folder is ensured first; if that fails, no request is made.
                if (!FileUtils.ensureDirectory(zip.getParentFile())) {
                    throw new IOException("cannot create " + saveDir);
                }
                Request request = new Request.Builder().url(item.getTemplate_url()).build();
                // try-with-resources closes the response, and with it the connection, even when
                // the status check below throws.
                try (Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute()) {
                    ResponseBody body = response.body();
                    // A non-2xx status such as 404 becomes an IOException carrying that code, so
                    // an error page is never written into the zip.
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("template download failed: " + response.code());
                    }
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(zip)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        // Copies in 8 KB chunks until read returns -1, so the whole body is never
                        // held in memory.
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    }
                }
                // The path is set and the result emitted only after the copy finishes. onNext
                // fires once, followed by onComplete.
                result.setZipPath(zip.getAbsolutePath());
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
