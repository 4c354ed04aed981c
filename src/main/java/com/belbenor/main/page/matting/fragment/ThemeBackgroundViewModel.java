/*
 * Lists background choices for one tab and category, and turns a downloaded template into an image
 * that other screens receive. loadCategory fills one of three observable lists (local records,
 * colours or remote templates) and keeps the loading, empty and remoteTab flags in step. download
 * starts a template download into the app's "background" folder, and the shared downloadListener
 * passes the finished result to parseTemplate. parseTemplate unzips the template, records it,
 * clears the unzip folder and loads its images, then posts an ImageItem on the default RxBus.
 * Every path through these methods ends by setting loading back to false.
 */
package com.belbenor.main.page.matting.fragment;

import android.annotation.SuppressLint;
import android.app.Application;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.network.IpAddressFetcher;
import com.belbenor.baselib.business.background.bean.ColorBackgroundBean;
import com.belbenor.baselib.business.background.bean.NewTemplateBean;
import com.belbenor.baselib.business.background.bean.TemplateBean;
import com.belbenor.baselib.business.background.db.TemplateDao;
import com.belbenor.baselib.business.background.db.TemplateDataBase;
import com.belbenor.baselib.analytics.LogReporter;
import com.belbenor.baselib.helper.background.BackgroundApi;
import com.belbenor.baselib.data.download.DownloadManager;
import com.belbenor.baselib.data.download.DownloadObserver;
import com.belbenor.baselib.data.download.DownloadResult;
import com.belbenor.main.item.ImageItem;
import com.belbenor.main.page.template.TemplateLoadUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.RxUtils;

public class ThemeBackgroundViewModel extends BaseViewModel {
    /**
     * Set true when a load or download starts, and cleared on each success and error branch.
     */
    public final ObservableBoolean loading = new ObservableBoolean();
    /**
     * Only updated by the "-100" branch of loadCategory: true when the database query returns no
     * items.
     */
    public final ObservableBoolean empty = new ObservableBoolean();
    /**
     * True for tab 0 and false for any other tab, set before any data is fetched.
     */
    public final ObservableBoolean remoteTab = new ObservableBoolean();

    /**
     * Colour entries for category "-1", preceded by a "#" entry that loadCategory inserts.
     */
    public final ObservableArrayList<NewTemplateBean.NewTemplateItem> colorItems = new ObservableArrayList<>();
    public final ObservableArrayList<NewTemplateBean.NewTemplateItem> templateItems = new ObservableArrayList<>();
    /**
     * Replaced as a whole on each "-100" load, while the other two lists are only appended to.
     */
    public final ObservableArrayList<NewTemplateBean.NewTemplateItem> localItems = new ObservableArrayList<>();

    private TemplateDao templateDao;

    public ThemeBackgroundViewModel(@NonNull Application application) {
        super(application);
        // The DAO is also handed to TemplateLoadUtil when a template is saved, and is used again
        // when a failed template is cleaned up.
        templateDao = TemplateDataBase.getTemplateDao(application);
    }

    public void download(NewTemplateBean.NewTemplateItem item) {
        // Templates are written under the app's private files directory, in a "background"
        // subfolder.
        String path = getContext().getFilesDir().getAbsolutePath() + "/background";
        loading.set(true);
        // Every call passes the same downloadListener, so the loading flag is cleared by that
        // observer and not here.
        DownloadManager.getInstance().downloadTemplate(item, path, null, downloadListener);
    }

    /**
     * One observer is shared by every download. It keeps the last result passed to onNext, and
     * onComplete hands that result to parseTemplate and then clears it.
     */
    private DownloadObserver downloadListener = new DownloadObserver() {

        DownloadResult result = null;

        @Override
        public void onNext(DownloadResult downloadResult) {
            super.onNext(downloadResult);
            result = downloadResult;
        }

        @Override
        public void onComplete() {
            super.onComplete();
            parseTemplate(result);
            result = null;
        }

        // Clears loading first. The failure event is reported only when this download's onNext
        // supplied a result, and it carries that result's template name.
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            loading.set(false);
            Map<String, Object> params = new HashMap<>();
            params.put("__networkType__", IpAddressFetcher.getNetworkType(ThemeBackgroundViewModel.this.getContext()));
            params.put("__thumFailReason__", e.getMessage());
            if (result != null) {
                LogReporter.getInstance().reportEventWithValue("click_background_templatesName_failed", result.templateName);
            }
            result = null;
        }
    };

    @SuppressLint("CheckResult")
    public void parseTemplate(DownloadResult downloadResult) {
        TemplateLoadUtil.unzipTemplate(downloadResult)
                .flatMap(new Function<DownloadResult, ObservableSource<DownloadResult>>() {
                    @Override
                    public ObservableSource<DownloadResult> apply(DownloadResult downloadResult) throws Exception {
                        return TemplateLoadUtil.saveTemplateRecord(templateDao, downloadResult);
                    }
                }).
                flatMap(new Function<DownloadResult, ObservableSource<DownloadResult>>() {
                    @Override
                    public ObservableSource<DownloadResult> apply(DownloadResult downloadResult) throws Exception {
                        return TemplateLoadUtil.clearUnzipDir(downloadResult);
                    }
                })
                .flatMap(new Function<DownloadResult, ObservableSource<List<Object>>>() {
                    @Override
                    public ObservableSource<List<Object>> apply(DownloadResult templateDownloadInfo) throws Exception {
                        return TemplateLoadUtil.loadTemplateImages(templateDownloadInfo);
                    }
                })
                .compose(RxUtils.schedulersTransformer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Object>>() {
                    @Override
                    public void accept(List<Object> list) throws Exception {
                        // The loaded list is read by position: 0 is the full bitmap, 1 the
                        // thumbnail, 3 the name and 4 the url. Index 2 is not read, so the list
                        // must hold at least five entries.
                        ImageItem imageItem = new ImageItem();
                        // Marked removable before it is posted on the bus.
                        imageItem.removable = true;
                        imageItem.bitmap = list.get(0) == null ? null : (Bitmap) list.get(0);
                        imageItem.thumbnail = list.get(1) == null ? null : (Bitmap) list.get(1);
                        imageItem.name = list.get(3) != null ? (String) list.get(3) : null;
                        // A missing url becomes an empty string, while a missing name stays null.
                        imageItem.url = list.get(4) == null ? "" : String.valueOf(list.get(4));
                        // The finished item goes out on the app-wide RxBus and not into any list
                        // here, so the screen that started the download has to be subscribed to
                        // get it.
                        me.goldze.mvvmhabit.bus.RxBus.getDefault().post(imageItem);
                        loading.set(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.e(throwable, " template parse exception");
                        //屏蔽异常到界面了，下次重新加载
                        try {
                            // The cached template is looked up by the id of the download that
                            // failed, and is deleted together with its record so the next attempt
                            // starts fresh.
                            String templateId = downloadResult.templateId;
                            TemplateBean findTemplate = templateDao.findByTemplateId(templateId);
                            TemplateLoadUtil.deleteCache(templateDao, templateId, findTemplate);
                        } catch (Exception e) {
                            //忽略
                        }
                        loading.set(false);
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void loadCategory(int tabKey, String categoryId) {
        loading.set(true);
        if (tabKey == 0) {
            remoteTab.set(true);
            if (categoryId.equals("-100")) {
                Observable.create(new ObservableOnSubscribe<List<NewTemplateBean.NewTemplateItem>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<NewTemplateBean.NewTemplateItem>> emitter) {
                        // Reads the template records that have no template, and wraps each one's
                        // backgroundsource in an item built with the true flag.
                        List<TemplateBean> all = TemplateDataBase.getTemplateDao(getContext()).findBackgroundsWithoutTemplate();
                        List<NewTemplateBean.NewTemplateItem> items = new ArrayList<>();
                        for (TemplateBean item : all) {
                            items.add(new NewTemplateBean.NewTemplateItem(true, item.backgroundsource));
                        }
                        emitter.onNext(items);
                        emitter.onComplete();
                    }
                })
                        .compose(getLifecycleProvider().bindToLifecycle())
                        .compose(RxUtils.schedulersTransformer())
                        .subscribe(new Consumer<List<NewTemplateBean.NewTemplateItem>>() {
                            @Override
                            public void accept(List<NewTemplateBean.NewTemplateItem> items) {
                                if (items == null || items.size() == 0) {
                                    empty.set(true);
                                } else {
                                    empty.set(false);
                                }
                                // The list is cleared before the new items are added, so a repeat
                                // load replaces the old entries instead of adding to them.
                                localItems.clear();
                                localItems.addAll(items);
                                loading.set(false);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                loading.set(false);
                            }
                        });
            } else {
                loading.set(false);
            }
        } else {
            remoteTab.set(false);
            if (categoryId.equals("-1")) {
                Observable.create(new ObservableOnSubscribe<List<String>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<String>> emitter) {
                        ColorBackgroundBean bean = BackgroundApi.getColorBackgrounds();
                        // Each step of the nested response is checked for null, and an empty
                        // colour list is also routed to onError. Either way loading ends up
                        // cleared.
                        if (bean != null && bean.data != null && bean.data.data != null && bean.data.data.color != null && bean.data.data.color.size() > 0) {
                            emitter.onNext(bean.data.data.color);
                        } else {
                            emitter.onError(new Throwable());
                        }
                    }
                })
                        .compose(getLifecycleProvider().bindToLifecycle())
                        .compose(RxUtils.schedulersTransformer())
                        .subscribe(new Consumer<List<String>>() {
                            @Override
                            public void accept(List<String> strings) {
                                // A "#" entry is put in front, so the first colour item is always
                                // "#". For example, a response of ["#fff", "#000"] gives three
                                // items: "#", "#fff" and "#000".
                                strings.add(0, "#");
                                for (String item : strings) {
                                    // Items are appended without clearing colorItems first.
                                    colorItems.add(new NewTemplateBean.NewTemplateItem(item));
                                }
                                loading.set(false);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                loading.set(false);
                            }
                        });
            } else {
                Observable.create(new ObservableOnSubscribe<List<NewTemplateBean.NewTemplateItem>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<NewTemplateBean.NewTemplateItem>> emitter) {
                        // Fetches the templates for this category id. A null or empty result is
                        // sent as an error so that the subscriber only clears loading.
                        NewTemplateBean data = BackgroundApi.getTemplates(categoryId, -1, -1);
                        if (data == null || data.getData() == null || data.getData().getItems() == null || data.getData().getItems().isEmpty()) {
                            emitter.onError(new Throwable());
                        } else {
                            emitter.onNext(data.getData().getItems());
                        }
                    }
                })
                        .compose(getLifecycleProvider().bindToLifecycle())
                        .compose(RxUtils.schedulersTransformer())
                        .subscribe(new Consumer<List<NewTemplateBean.NewTemplateItem>>() {
                            @Override
                            public void accept(List<NewTemplateBean.NewTemplateItem> items) {
                                // Appended to the existing list and not replacing it.
                                templateItems.addAll(items);
                                loading.set(false);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                loading.set(false);
                            }
                        });
            }
        }
    }

}
