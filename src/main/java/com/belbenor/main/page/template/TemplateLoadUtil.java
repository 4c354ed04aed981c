/*
 * Caches downloaded templates on disk and in a TemplateDao table, then turns them into bitmaps for
 * display. Each step is wrapped as an RxJava Observable that emits one value and completes.
 * findTemplateRecord decides whether a stored record is usable and emits either the record or the
 * plain item. loadTemplateCache turns that result into a TemplateContent, removing stale or broken
 * caches through deleteCache. For a fresh download, saveTemplateRecord needs the file list that
 * unzipTemplate stores on the DownloadResult, and loadTemplateImages needs the TemplateBean that
 * saveTemplateRecord attaches there.
 */
package com.belbenor.main.page.template;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.common.bitmap.BitmapUtils;
import com.pelnemex.common.logger.Logger;
import com.belbenor.baselib.business.background.bean.NewTemplateBean;
import com.belbenor.baselib.business.background.bean.TemplateBean;
import com.belbenor.baselib.business.background.db.TemplateDao;
import com.belbenor.baselib.data.download.DownloadResult;
import com.belbenor.baselib.util.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TemplateLoadUtil {

    /**
     * Result of loading a cached template: the three layer bitmaps, the template info path and the
     * display title; any of them may be null.
     */
    public static class TemplateContent {
        public Bitmap background;
        public Bitmap foreground;
        public Bitmap cutout;
        public String templateInfo;
        public String title;

        /**
         * Title is not checked, so content carrying only a title still counts as empty; the bare
         * TemplateContent that loadTemplateCache emits on a miss is empty by this test.
         */
        public boolean isEmpty() {
            return background == null
                    && foreground == null
                    && cutout == null
                    && templateInfo == null;
        }
    }

    /**
     * Emits one Object whose type carries the outcome: the NewTemplateItem itself when there is no
     * usable record, or the stored TemplateBean with the item attached. loadTemplateCache tells
     * the two apart with instanceof.
     */
    public static Observable<Object> findTemplateRecord(final TemplateDao daoHelper, final NewTemplateBean.NewTemplateItem item) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                TemplateBean temp = daoHelper.findByTemplateId(item.getId());
                if (temp == null) {
                    emitter.onNext(item);
                } else {
                    // A record whose templateinfo is set but does not end in template.json, the
                    // file name saveTemplateRecord stores, is removed from the table and treated
                    // as missing; a record with empty templateinfo is kept.
                    if (!TextUtils.isEmpty(temp.templateinfo) && !temp.templateinfo.endsWith("template.json")) {
                        daoHelper.deleteByTemplateId(item.getId());
                        emitter.onNext(item);
                    } else {
                        // Attaching the item lets loadTemplateCache copy its title into the
                        // TemplateContent.
                        temp.setDataBean(item);
                        emitter.onNext(temp);
                    }
                }
                emitter.onComplete();
            }
        });
    }

    /**
     * Turns the result of findTemplateRecord into exactly one TemplateContent: loaded bitmaps on a
     * cache hit, or an empty TemplateContent when obj is not a TemplateBean, the cache is stale or
     * missing, or loading throws.
     */
    public static Observable<TemplateContent> loadTemplateCache(final TemplateDao daoHelper, final NewTemplateBean.NewTemplateItem item, final Object obj) {
        return Observable.create(new ObservableOnSubscribe<TemplateContent>() {

            @Override
            public void subscribe(ObservableEmitter<TemplateContent> emitter) throws Exception {
                if (obj instanceof TemplateBean) {
                    try {
                        TemplateBean template = (TemplateBean) obj;
                        File file = new File(template.backgroundsource);
                        // 5 days × 24 h × 3600 s × 1000 ms gives 432,000,000 ms, which still fits
                        // in an int.
                        int cacheValidTime = 432_000_000;// 5 days

                        // Age is measured from the background file alone; for a missing file
                        // lastModified returns 0, so the age test by itself already exceeds the
                        // limit. Example: a file written six days ago is 518,400,000 ms old and is
                        // deleted.
                        if (System.currentTimeMillis() - file.lastModified() > cacheValidTime
                                || !file.exists()) {
                            deleteCache(daoHelper, item.getId(), template);
                        } else {
                            Bitmap background = BitmapUtils.loadBitmap(template.backgroundsource);
                            Bitmap foreground = null;
                            Bitmap cutout = null;
                            String templateInfo = null;
                            if (!TextUtils.isEmpty(template.foregroundsource)) {
                                foreground = BitmapUtils.loadBitmap(template.foregroundsource);
                            }
                            if (!TextUtils.isEmpty(template.cutoutsource)) {
                                cutout = BitmapUtils.loadBitmap(template.cutoutsource);
                            }
                            if (!TextUtils.isEmpty(template.templateinfo)) {
                                templateInfo = template.templateinfo;
                            }

                            TemplateContent content = new TemplateContent();
                            content.background = background;
                            content.foreground = foreground;
                            content.cutout = cutout;
                            content.templateInfo = templateInfo;
                            // The data bean is attached by findTemplateRecord; without it the
                            // title stays null.
                            if (template.getDataBean() != null) {
                                content.title = template.getDataBean().getTitle();
                            }
                            emitter.onNext(content);
                            emitter.onComplete();
                            // Returning here skips the empty emission below, so a subscriber never
                            // receives two items.
                            return;
                        }
                    } catch (Exception e) {
                        // Any failure while reading the cache, such as a bitmap load error,
                        // removes the record and its folder, so the next findTemplateRecord call
                        // emits the plain item instead of this record.
                        Logger.exception(e, "TemplateLoadUtil cache template exception");
                        deleteCache(daoHelper, item.getId(), (TemplateBean) obj);
                    }
                }

                // Reached on every miss path, so subscribers always receive one TemplateContent
                // and must test isEmpty instead of waiting for an error.
                emitter.onNext(new TemplateContent());
                emitter.onComplete();
            }
        });
    }

    /**
     * Removes the record and the whole folder that contains the background file, not just that
     * file. Errors, including a null background path, are logged rather than thrown, so the
     * calling stream carries on.
     */
    public static void deleteCache(TemplateDao daoHelper, String templateId, TemplateBean template) {
        try {
            daoHelper.deleteByTemplateId(templateId);
            // The row is deleted first, so a record with no usable background path still loses its
            // table row even though no folder is removed.
            File dir = new File(template.backgroundsource).getParentFile();
            if (dir != null) {
                FileUtils.deleteRecursively(dir);
            }
        } catch (Exception e) {
            Logger.exception(e, "TemplateLoadUtil deleteCache exception");
        }
    }

    /**
     * Sets the zip path and unzip folder on the DownloadResult, unpacks the zip, and stores the
     * returned file list for saveTemplateRecord. There is no subscribeOn here, so it runs on
     * whatever scheduler the chain is subscribed on.
     */
    public static Observable<DownloadResult> unzipTemplate(final DownloadResult downloadResult) {
        return Observable.create(new ObservableOnSubscribe<DownloadResult>() {
            @Override
            public void subscribe(ObservableEmitter<DownloadResult> emitter) throws Exception {
                String zipFile = downloadResult.createZipPath();
                downloadResult.setZipPath(zipFile);
                String unzipDir = downloadResult.createUnzipDir();
                downloadResult.setUnzipDir(unzipDir);
                File file = new File(zipFile);
                // A missing zip is only logged; FileUtils.unzip is still called, and whatever list
                // it returns becomes the file list.
                if (file.exists()) {
                    Logger.info("TemplateLoadUtil", "unzipTemplate zip file exists\uff0csize=" + file.length());
                } else {
                    Logger.error("TemplateLoadUtil", "unzipTemplate zip file not exists.");
                }
                List<String> files = FileUtils.unzip(zipFile, unzipDir);
                downloadResult.setFiles(files);
                emitter.onNext(downloadResult);
                emitter.onComplete();
            }
        });
    }

    /**
     * Runs after the record is saved, so the unpacked files in the unzip folder stay (the record
     * and the image loading point at them); only the downloaded zip is removed.
     */
    public static Observable<DownloadResult> clearUnzipDir(final DownloadResult result) {
        // Subscribed on the io scheduler because the work is a file deletion.
        return Observable.create(new ObservableOnSubscribe<DownloadResult>() {
            @Override
            public void subscribe(ObservableEmitter<DownloadResult> emitter) throws Exception {
                Log.e("", result.getUnzipDir());
                // Only the zip path is deleted; the unzip folder is logged and left in place.
                FileUtils.deleteRecursively(new File(result.getZipPath()));
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Sorts the unzipped paths by file name suffix, inserts one TemplateBean for
     * downloadResult.templateId, and attaches it to the result for loadTemplateImages.
     */
    public static Observable<DownloadResult> saveTemplateRecord(final TemplateDao daoHelper, final DownloadResult downloadResult) {
        return Observable.create(new ObservableOnSubscribe<DownloadResult>() {
            @Override
            public void subscribe(ObservableEmitter<DownloadResult> emitter) throws Exception {
                List<String> files = downloadResult.files;

                // With a null file list nothing is inserted and no TemplateBean is attached, but
                // the result is still emitted.
                if (files != null) {
                    // An empty list is only logged; it still produces a record with every path
                    // null.
                    if (files.size() < 1) {
                        Logger.error("TemplateLoadUtil", "insertDB template unzip fail!");
                    }

                    String background = null;
                    String foreground = null;
                    String cutout = null;
                    String templateInfo = null;

                    // A later match overwrites an earlier one for the same layer, and names
                    // matching no suffix are ignored. Example: ["t/background.png",
                    // "t/cutout.png", "t/template.json"] gives background and cutout paths, a null
                    // foreground, and the template.json path as templateInfo.
                    for (int i = 0; i < files.size(); i++) {
                        String name = files.get(i);
                        if (name != null) {
                            if (name.endsWith("background.jpg")
                                    || name.endsWith("backgournd.png")
                                    || name.endsWith("backgournd.jpg")
                                    || name.endsWith("background.png")) {
                                background = name;
                            } else if (name.endsWith("foreground0.png")) {
                                foreground = name;
                            } else if (name.endsWith("cutout.png")) {
                                cutout = name;
                            } else if (name.endsWith("template.json")) {
                                templateInfo = name;
                            }
                        }
                    }

                    // templateInfo is stored as the full path ending in template.json, the form
                    // findTemplateRecord accepts later.
                    TemplateBean newTemplateBean = new TemplateBean(downloadResult.templateId, background, foreground, cutout, templateInfo);
                    daoHelper.insert(newTemplateBean);
                    downloadResult.setTemplateBean(newTemplateBean);
                }
                emitter.onNext(downloadResult);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Emits one list of exactly five entries in fixed order: background bitmap, foreground bitmap,
     * cutout bitmap, template info path, title. Missing entries are null placeholders, so each
     * index keeps its meaning.
     */
    public static Observable<List<Object>> loadTemplateImages(final DownloadResult downloadResult) {
        return Observable.create(new ObservableOnSubscribe<List<Object>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Object>> emitter) throws Exception {
                // Reads the bean that saveTemplateRecord attached, so this step has to run after
                // that one.
                List<Object> objects = new ArrayList<>();
                if (!TextUtils.isEmpty(downloadResult.getTemplateBean().backgroundsource)) {
                    objects.add(BitmapUtils.loadBitmap(downloadResult.getTemplateBean().backgroundsource));
                } else {
                    objects.add(null);
                }
                if (!TextUtils.isEmpty(downloadResult.getTemplateBean().foregroundsource)) {
                    objects.add(BitmapUtils.loadBitmap(downloadResult.getTemplateBean().foregroundsource));
                } else {
                    objects.add(null);
                }
                if (!TextUtils.isEmpty(downloadResult.getTemplateBean().cutoutsource)) {
                    objects.add(BitmapUtils.loadBitmap(downloadResult.getTemplateBean().cutoutsource));
                } else {
                    objects.add(null);
                }
                if (!TextUtils.isEmpty(downloadResult.getTemplateBean().getTemplateinfo())) {
                    objects.add(downloadResult.getTemplateBean().getTemplateinfo());
                } else {
                    objects.add(null);
                }

                if (!TextUtils.isEmpty(downloadResult.getTitle())) {
                    objects.add(downloadResult.getTitle());
                } else {
                    objects.add(null);
                }
                emitter.onNext(objects);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

}
