/*
 * Loads one page of a theme's templates and publishes each stage as a TemplateGetResult in
 * resultState, which the fragment observes. A call first sets a loading state for the page. When a
 * cached page 1 exists it is emitted, followed by the network page, so page 1 can succeed twice.
 * Without a network only a cached page 1 can succeed. Failures are mapped from the private
 * exception types to result codes.
 */
package com.belbenor.main.page.theme.template;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.storage.CacheStorage;
import com.belbenor.apibase.http.NetworkUtils;
import com.belbenor.baselib.business.background.bean.NewTemplateBean;
import com.belbenor.baselib.business.background.bean.NewTemplateBean.NewTemplateData;
import com.belbenor.baselib.helper.background.BackgroundApi;
import com.belbenor.main.beans.TemplateGetResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.RxUtils;

public class TemplateViewModel extends BaseViewModel {

    /**
     * Observed by the fragment; each update sets a new TemplateGetResult object, so every stage
     * triggers the property change callback.
     */
    public final ObservableField<TemplateGetResult> resultState = new ObservableField<>();

    public TemplateViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * load template by themeId
     *
     * @param themeId the theme id
     */
    @SuppressLint("CheckResult")
    public void loadTemplates(String themeId, int page) {
        // Loading state for this page, set at once on the calling thread; the fragment shows a
        // spinner for it and dispatchCallback ignores it.
        resultState.set(new TemplateGetResult(page));
        Observable.create(new ObservableOnSubscribe<NewTemplateData>() {
                    @Override
                    public void subscribe(ObservableEmitter<NewTemplateData> emitter) {
                        // if no network
                        if (!NetworkUtils.isNetworkAvailable(getContext())) {
                            // Offline, only page 1 can be served, and only from cache; any other
                            // page fails with a network error.
                            if (page == 1) {
                                // read cache
                                final NewTemplateData templateBeanCache = (NewTemplateData) CacheStorage.read(getApplication().getApplicationContext(), "template_prefix_v2_" + themeId + ".cache");
                                if (templateBeanCache != null) {
                                    emitter.onNext(templateBeanCache);
                                } else {
                                    emitter.onError(new TemplateException.NetworkException("Network not available."));
                                }

                            } else {
                                emitter.onError(new TemplateException.NetworkException("Network not available."));
                            }

                            // network available
                        } else {
                            // Online page 1 first emits the cached copy, if any, so the list
                            // appears quickly, then the network copy, which replaces it in the
                            // fragment.
                            if (page == 1) {
                                // read cache
                                final NewTemplateData templateBeanCache = (NewTemplateData) CacheStorage.read(getApplication().getApplicationContext(), "template_prefix_v2_" + themeId + ".cache");
                                if (templateBeanCache != null) {
                                    emitter.onNext(templateBeanCache);
                                }
                            }
                            //联网刷新
                            final NewTemplateBean templateBean = BackgroundApi.getTemplates(themeId, page, 20);
                            if (templateBean != null) {
                                // A response without items is reported as a data error, and the
                                // cache is written only for a non-empty page 1.
                                if (templateBean.getData() != null && templateBean.getData().getItems() != null && !templateBean.getData().getItems().isEmpty()) {
                                    final NewTemplateData templateData = templateBean.getData();
                                    // save cache
                                    if (page == 1) {
                                        CacheStorage.save(getApplication(),
                                                templateData, "template_prefix_v2_" + themeId + ".cache");
                                    }
                                    emitter.onNext(templateData);

                                } else {
                                    emitter.onError(new TemplateException.DataException("template data is null."));
                                }
                            } else {
                                emitter.onError(new TemplateException.RequestException("templateBean is null, BackgroundApi.getTemplates went something wrong."));
                            }
                        }
                    }
                })
                .compose(getLifecycleProvider().bindToLifecycle())
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer<NewTemplateData>() {
                    @Override
                    public void accept(NewTemplateData templateBeanData) {
                        //接口返回成功
                        resultState.set(new TemplateGetResult(page, TemplateGetResult.Result.success, templateBeanData));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Every failure is logged with its page and theme id before being mapped
                        // to a result code.
                        Logger.d("TemplateViewModel", "Load template error: " + throwable.getMessage()
                                + ", page: " + page + ", theme id: " + themeId);
                        //接口返回失败
                        if (throwable instanceof TemplateException.NetworkException) {
                            //网络异常
                            resultState.set(new TemplateGetResult(page, TemplateGetResult.Result.notNet));
                        } else if (throwable instanceof TemplateException.RequestException) {
                            //请求异常
                            resultState.set(new TemplateGetResult(page, TemplateGetResult.Result.errRequest));
                        } else if (throwable instanceof TemplateException.DataException) {
                            //数据异常
                            resultState.set(new TemplateGetResult(page, TemplateGetResult.Result.errData));
                        } else {
                            //其它异常
                            resultState.set(new TemplateGetResult(page, TemplateGetResult.Result.errOther));
                        }
                    }
                });
    }

    /**
     * Groups the failure types so the error consumer can tell network, request and data failures
     * apart by type.
     */
    private static class TemplateException {
        public static class NetworkException extends Exception {

            public NetworkException(String msg) {
                super(msg);
            }
        }

        public static class RequestException extends Exception {

            public RequestException(String msg) {
                super(msg);
            }
        }

        public static class DataException extends Exception {

            public DataException(String msg) {
                super(msg);
            }
        }
    }
}
