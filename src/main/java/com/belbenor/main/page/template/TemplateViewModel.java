/*
 * Loads a template for display and exports the edited image. loadTemplate first looks up the local
 * record and cache. A non-empty cache becomes result directly; an empty one starts a download when
 * the network is up. The shared downloadObserver passes the last download result to parseTemplate.
 * That method unzips the archive, saves a record, clears the unzip directory and loads the images,
 * then fills result, or deletes the cache if any step fails. The downloading and processing flags
 * track these steps for the binding. saveImage exports the crop view to a JPEG and publishes the
 * path through savedPath.
 */
package com.belbenor.main.page.template;

import android.annotation.SuppressLint;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.pelnemex.common.bitmap.BitmapUtils;
import com.pelnemex.common.logger.Logger;
import com.belbenor.apibase.http.NetworkUtils;
import com.pelnemex.common.storage.MediaScanner;
import com.pelnemex.common.toast.MessageToaster;
import com.belbenor.baselib.business.background.bean.NewTemplateBean;
import com.belbenor.baselib.business.background.bean.TemplateBean;
import com.belbenor.baselib.business.background.db.TemplateDao;
import com.belbenor.baselib.business.background.db.TemplateDataBase;
import com.belbenor.baselib.data.download.DownloadManager;
import com.belbenor.baselib.data.download.DownloadObserver;
import com.belbenor.baselib.data.download.DownloadResult;
import com.belbenor.baselib.init.GlobalApplication;
import com.belbenor.baselib.util.FileUtils;
import com.belbenor.main.R;
import com.belbenor.main.view.cropimg.CropImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingAction;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

public class TemplateViewModel extends BaseViewModel {
    private String tag = "TemplateViewModel";
    /**
     * Set by the activity; the binding commands below do nothing while they are unset.
     */
    private View.OnClickListener bottomListener, useTemplateListener;
    /**
     * 图像保存路径
     */
    public final ObservableField<String> savedPath = new ObservableField<>();
    /**
     * Passed to cropImageView.exportBitmap as its second argument during saveImage.
     */
    public final ObservableField<String> imagePath = new ObservableField<>();
    public BindingCommand bottomCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            if (bottomListener != null) {
                bottomListener.onClick(null);
            }
        }
    });

    public BindingCommand useTemplateCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            if (useTemplateListener != null) {
                useTemplateListener.onClick(null);
            }
        }
    });

    /**
     * Raised by downloadTemplate and lowered when parsing ends or the download fails.
     */
    public final ObservableBoolean downloading = new ObservableBoolean();
    /**
     * Starts true and falls to false only when the template cannot be had; the binding shows the
     * template and the bottom button while true, and the left panel instead while false.
     */
    public final ObservableBoolean processing = new ObservableBoolean(true);
    /**
     * Null until a cached or freshly parsed template is ready. It is set back to null when the
     * parsed background is missing, and the activity rebinds the crop view on every change.
     */
    public final ObservableField<TemplateLoadUtil.TemplateContent> result = new ObservableField<>();
    private TemplateDao templateDao;
    /**
     * Keeps the last item from onNext and parses only once the download completes. A single
     * instance serves every download, so the kept value is cleared when a download ends.
     */
    private DownloadObserver downloadObserver = new DownloadObserver() {
        private DownloadResult downloaded = null;

        @Override
        public void onNext(DownloadResult downloadResult) {
            super.onNext(downloadResult);
            downloaded = downloadResult;
        }

        @Override
        public void onComplete() {
            super.onComplete();
            parseTemplate(downloaded);
            downloaded = null;
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            downloaded = null;
            // A failed download ends processing, which switches the binding away from the template
            // view.
            setProcessing(false);
            setDownloading(false);
            Logger.error(e, tag + " DownLoadObserver onError");
        }
    };

    public TemplateViewModel(@NonNull Application application) {
        super(application);
        templateDao = TemplateDataBase.getTemplateDao(application);
    }

    /**
     * ObservableBoolean.set notifies only when the value changes, so an equal state calls
     * notifyChange instead. Observers therefore hear every call, such as a second
     * setDownloading(false).
     */
    private void setDownloading(boolean state) {
        if (downloading.get() == state) {
            downloading.notifyChange();
        } else {
            downloading.set(state);
        }
    }

    /**
     * Same forced-notify rule as setDownloading.
     */
    private void setProcessing(boolean state) {
        if (processing.get() == state) {
            processing.notifyChange();
        } else {
            processing.set(state);
        }
    }

    public void setBottomListener(View.OnClickListener listener) {
        this.bottomListener = listener;
    }

    public void setUseTemplateListener(View.OnClickListener listener) { // 设置按钮监听点击
        this.useTemplateListener = listener;
    }

    /**
     * Fits the picture inside maxWidth by maxHeight, keeping its aspect ratio, and writes the size
     * into params; any size below 1 leaves params untouched. With a 1000x500 box and a 400x400
     * picture, ratio 1.0 exceeds 0.5, giving 500x500. A 300x1000 box gives 300x300. The int casts
     * truncate.
     */
    public void fitLayoutParams(ViewGroup.LayoutParams params,
                                int maxWidth,
                                int maxHeight,
                                int pictureWidth,
                                int pictureHeight) {
        if (maxWidth < 1 || maxHeight < 1 || pictureWidth < 1 || pictureHeight < 1) {
            return;
        }
        float ratio = pictureHeight * 1.0f / pictureWidth;
        if (ratio > maxHeight * 1.0f / maxWidth) {
            params.height = maxHeight;
            params.width = (int) (maxHeight / ratio);
        } else {
            params.width = maxWidth;
            params.height = (int) (maxWidth * ratio);
        }
    }

    public void downloadTemplate(NewTemplateBean.NewTemplateItem newTemplateItem) {
        // Files go under the app-private files directory in a "background" folder.
        String savePath = getApplication().getFilesDir().getAbsolutePath() + "/background";
        setDownloading(true);
        // The outcome arrives only through the shared downloadObserver.
        DownloadManager.getInstance().downloadTemplate(newTemplateItem, savePath, null, downloadObserver);
    }

    /**
     * Each stage receives the DownloadResult from the one before. The last stage loads the images
     * and layout as a four-item list. The work is subscribed on the io scheduler, the consumers
     * run on the main thread, and the chain is dropped when the lifecycle provider ends.
     */
    @SuppressLint("CheckResult")
    public void parseTemplate(DownloadResult downloadResult) {
        TemplateLoadUtil.unzipTemplate(downloadResult)
                .flatMap(new Function<DownloadResult, ObservableSource<DownloadResult>>() {
                    @Override
                    public ObservableSource<DownloadResult> apply(DownloadResult downloadResult) throws Exception {
                        return TemplateLoadUtil.saveTemplateRecord(templateDao, downloadResult);
                    }
                })
                .flatMap(new Function<DownloadResult, ObservableSource<DownloadResult>>() {
                    @Override
                    public ObservableSource<DownloadResult> apply(DownloadResult downloadResult) throws Exception {
                        return TemplateLoadUtil.clearUnzipDir(downloadResult);
                    }
                })
                .flatMap(new Function<DownloadResult, ObservableSource<List<Object>>>() {
                    @Override
                    public ObservableSource<List<Object>> apply(DownloadResult downloadResult) throws Exception {
                        return TemplateLoadUtil.loadTemplateImages(downloadResult);
                    }
                })
                .compose(getLifecycleProvider().bindToLifecycle())
                .compose(RxUtils.schedulersTransformer())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Object>>() {
                    @Override
                    public void accept(List<Object> objects) throws Exception {
                        /* bitmapsAndLayout 中数据顺序为：0. 背景，1.前景，2：抠图结果，3：布局json */
                        Bitmap bg = (Bitmap) objects.get(0);
                        Bitmap fg = (Bitmap) objects.get(1);
                        Bitmap cutout = (Bitmap) objects.get(2);
                        // A missing layout becomes an empty string, so templateInfo is never null.
                        String layoutContent = objects.get(3) == null ? "" : String.valueOf(objects.get(3));
                        // Only the background is required; a null foreground or cutout is still
                        // stored. Without a background the template is unusable, result is cleared
                        // and processing falls to false.
                        if (bg == null) {
                            Logger.info(tag, "bitmapsAndLayout bg bitmap is null");

                            result.set(null);
                            setProcessing(false);
                        } else {
                            TemplateLoadUtil.TemplateContent template = new TemplateLoadUtil.TemplateContent();
                            template.background = bg;
                            template.foreground = fg;
                            template.cutout = cutout;
                            template.templateInfo = layoutContent;
                            result.set(template);
                        }
                        // downloading ends on both branches, while processing stays true after a
                        // successful parse.
                        setDownloading(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // 解析出错后，删除template
                        Logger.error(throwable, "Template parse exception: " + throwable.getMessage());
                        // Uses the id from the download result to delete the cached template; any
                        // failure here is swallowed so the flags below are still reset.
                        try {
                            String templateId = downloadResult.templateId;
                            TemplateBean templateBean = templateDao.findByTemplateId(templateId);
                            TemplateLoadUtil.deleteCache(templateDao, templateId, templateBean);
                        } catch (Exception e) {
                            // 删除失败时忽略
                        }
                        setProcessing(false);
                        setDownloading(false);
                    }
                });
    }

    /**
     * 计算模板界面的布局参数，以保证模板布局大小不超出预览范围
     *
     * @param templateLayout 模板布局
     * @param preview        预览控件
     * @return 需要调用API修改的布局参数
     */
    public ViewGroup.LayoutParams computeLayoutParams(@NonNull ImageView templateLayout, @NonNull CropImageView preview) {
        // The box is the preview's full size and the picture is the area the crop view actually
        // shows. For example, a 1080x1500 preview showing a 540x540 area gives 1080x1080. A
        // zero-sized preview or area leaves the params unchanged.
        int previewWidth = preview.getWidth();
        int previewHeight = preview.getHeight();
        Rect rect = preview.getActualShowArea();
        int realPreviewWidth = rect.width();
        int realPreviewHeight = rect.height();
        ViewGroup.LayoutParams layout = templateLayout.getLayoutParams();
        fitLayoutParams(layout, previewWidth, previewHeight, realPreviewWidth, realPreviewHeight);
        return layout;
    }

    /**
     * processing is raised first so the template view shows while the lookup runs. An empty
     * TemplateContent from loadTemplateCache means no usable cache. The lock covers only setting
     * up the chain, not its asynchronous work.
     */
    @SuppressLint("CheckResult")

    public synchronized void loadTemplate(NewTemplateBean.NewTemplateItem templateItem) {
        setProcessing(true);
        TemplateLoadUtil.findTemplateRecord(templateDao, templateItem)
                .flatMap(new Function<Object, ObservableSource<TemplateLoadUtil.TemplateContent>>() {
                    @Override
                    public ObservableSource<TemplateLoadUtil.TemplateContent> apply(Object bitmapsAndLayout) throws Exception {
                        return TemplateLoadUtil.loadTemplateCache(templateDao, templateItem, bitmapsAndLayout);
                    }
                })
                .compose(getLifecycleProvider().bindToLifecycle())
                .compose(RxUtils.schedulersTransformer())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TemplateLoadUtil.TemplateContent>() {
                    @Override
                    public void accept(TemplateLoadUtil.TemplateContent templateContent) throws Exception {
                        // An empty cache needs a download. With no network the user gets a toast
                        // and processing ends without any download attempt.
                        if (templateContent.isEmpty()) {
                            Logger.debug(tag, "模板id:" + templateItem.getId());
                            //检查联网情况
                            if (!NetworkUtils.isNetworkAvailable(getApplication())) {
                                ToastUtils.showShort(getApplication().getString(R.string.network_unavailable));
                                setProcessing(false);
                                return;
                            }
                            downloadTemplate(templateItem);
                        } else {
                            // A cache hit never raises the downloading flag.
                            result.set(templateContent);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.debug(tag, "Load template error: " + throwable.getMessage());
                        throwable.printStackTrace();
                        // Any lookup or cache error ends processing; no download is tried.
                        setProcessing(false);
                    }
                });
    }

    /**
     * Export, JPEG write and media scan all run inside the subscribe block under
     * RxUtils.schedulersTransformer. On success the path lands in savedPath; any thrown error
     * shows the failure toast instead.
     */
    @SuppressLint("CheckResult")
    public void saveImage(CropImageView cropImageView) {
        if (result.get() == null) {
            return;
        }
        MessageToaster.showRes(GlobalApplication.getContext(), R.string.saving);
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                // The name uses milliseconds, so two saves in the same second keep both.
                String path = FileUtils.SAVE_DIR + File.separator + "belbenor_" + System.currentTimeMillis() + ".jpg";
                Bitmap exportBitmap = cropImageView.exportBitmap(null, imagePath.get());
                BitmapUtils.saveBitmap(exportBitmap, path);
                // Scanning happens before the path is emitted, so success is reported only after
                // the scan call returns.
                MediaScanner.scanFiles(GlobalApplication.getInstance(), new String[]{path}, false);
                emitter.onNext(path);
            }
        }).compose(getLifecycleProvider().bindToLifecycle())
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) {
                        savedPath.set(path);
                        MessageToaster.showRes(GlobalApplication.getInstance(), R.string.save_success);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        MessageToaster.showRes(GlobalApplication.getInstance(), R.string.save_failed);
                    }
                });
    }
}
