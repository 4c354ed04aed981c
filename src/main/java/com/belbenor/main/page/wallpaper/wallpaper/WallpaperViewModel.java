/*
 * Fetches one page of wallpapers for a category and publishes each state of that request through
 * the observable wallpaperResult field, which the fragment listens to. loadWallpapers first sets
 * an in-progress value. It then runs the fetch through RxJava and replaces that value with either
 * a success holding the page or an error kind chosen from the private exception types. Every value
 * carries the requested page number, so listeners can tell a refresh from a load-more even when
 * the request fails.
 */
package com.belbenor.main.page.wallpaper.wallpaper;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.belbenor.apibase.http.NetworkUtils;
import com.belbenor.baselib.business.wallpaper.bean.WallpapersBean;
import com.belbenor.baselib.wallpaper.WallpaperApi;
import com.belbenor.main.beans.WallpaperGetResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.RxUtils;

public class WallpaperViewModel extends BaseViewModel {

    /**
     * A single shared slot that each call overwrites, so when requests overlap the last value set
     * wins.
     */
    public final ObservableField<WallpaperGetResult> wallpaperResult = new ObservableField<>();

    public WallpaperViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 请求壁纸列表
     *
     * @param categoryId 分类id
     * @param page       分页后的页码
     */
    @SuppressLint("CheckResult")
    public void loadWallpapers(final String categoryId, final int page) {

        // Fixed page size of 20 sent with every request.
        final int pageSize = 20;
        // 包含的是page的值
        wallpaperResult.set(new WallpaperGetResult(page));
        // The fetch runs inside subscribe, so the network check and the API call happen on the
        // thread chosen by the scheduler transformer. The lifecycle binding ends the subscription
        // with its lifecycle provider.
        Observable
                .create(new ObservableOnSubscribe<WallpapersBean.DataBeanPage>() {
                    @Override
                    public void subscribe(ObservableEmitter<WallpapersBean.DataBeanPage> emitter) {

                        if (NetworkUtils.isNetworkAvailable(getContext())) {
                            final WallpapersBean bean =
                                    WallpaperApi.fetchWallpapers(categoryId, page, pageSize);
                            // A null response is reported as a request error, and a response
                            // without a page or without its item list as a data error; an empty
                            // item list still counts as success.
                            if (null == bean)
                                emitter.onError(new WallpaperException.RequestException());
                            else {
                                final WallpapersBean.DataBeanPage data = bean.data;
                                if (null == data || null == data.data)
                                    emitter.onError(new WallpaperException.DataException());
                                else
                                    emitter.onNext(data);
                            }
                        } else {
                            emitter.onError(new WallpaperException.NetworkException());
                        }
                    }
                })
                .compose(getLifecycleProvider().bindToLifecycle())
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer<WallpapersBean.DataBeanPage>() {
                    @Override
                    public void accept(WallpapersBean.DataBeanPage wallpapersBean) {
                        // Success pairs the requested page with the returned page, whose own
                        // current_page the fragment uses.
                        wallpaperResult.set(
                                new WallpaperGetResult(
                                        page,
                                        WallpaperGetResult.Result.success,
                                        wallpapersBean));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Each tag exception maps to one result kind; any other throwable, such as
                        // one thrown by fetchWallpapers, becomes errOther.
                        if (throwable instanceof WallpaperException.NetworkException)
                            wallpaperResult.set(
                                    new WallpaperGetResult(
                                            page,
                                            WallpaperGetResult.Result.notNet));
                        else if (throwable instanceof WallpaperException.RequestException)
                            wallpaperResult.set(
                                    new WallpaperGetResult(
                                            page,
                                            WallpaperGetResult.Result.errRequest));
                        else if (throwable instanceof WallpaperException.DataException)
                            wallpaperResult.set(
                                    new WallpaperGetResult(
                                            page,
                                            WallpaperGetResult.Result.errData));
                        else
                            wallpaperResult.set(
                                    new WallpaperGetResult(
                                            page,
                                            WallpaperGetResult.Result.errOther));
                    }
                });
    }

    /**
     * Empty exception types used only as tags that carry the failure kind from subscribe to the
     * error consumer.
     */
    private static class WallpaperException {
        public static class NetworkException extends Exception {
        }

        public static class RequestException extends Exception {
        }

        public static class DataException extends Exception {
        }
    }
}
