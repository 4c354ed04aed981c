/*
 * Loads the category titles for the theme tabs from a disk cache and from the network, and
 * publishes each outcome in themeResult for the fragment to observe. loadThemeTitles sets a fresh
 * result, then emits the cached list, the fresh list or a typed exception. The subscriber turns
 * each list into a success result and each exception into a matching error code. Fresh lists are
 * saved back to the same cache with a default category at the front.
 */
package com.belbenor.main.page.theme;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.storage.CacheStorage;
import com.belbenor.apibase.http.NetworkUtils;
import com.belbenor.baselib.business.background.bean.TemplateCategoryBean;
import com.belbenor.baselib.helper.background.BackgroundApi;
import com.belbenor.baselib.init.GlobalApplication;
import com.belbenor.main.StringIds;
import com.belbenor.main.beans.ThemeGetResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.List;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.RxUtils;

public class ThemeViewModel extends BaseViewModel {

    /**
     * Each set replaces the whole value and notifies observers, even when one success follows
     * another.
     */
    public final ObservableField<ThemeGetResult> themeResult = new ObservableField<>();

    public ThemeViewModel(@NonNull Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void loadThemeTitles() {
        // Observers see this reset before any data or error arrives.
        themeResult.set(new ThemeGetResult());

        Observable.create(new ObservableOnSubscribe<List<TemplateCategoryBean.TemplateCategoryData>>() {
            @Override
            public void subscribe(ObservableEmitter<List<TemplateCategoryBean.TemplateCategoryData>> e) {
                // The cache holds lists saved below, which already start with the default
                // category, so a cached list needs no prefix added.
                List<TemplateCategoryBean.TemplateCategoryData> cacheList = CacheStorage.read(getContext(), "theme_title_v2.cache");

                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    // While online, the cache is emitted first and the fresh list follows, so a
                    // subscriber can receive two lists. If the request then fails, the cached list
                    // is kept and the stream completes without an error.
                    boolean cacheEmitted = cacheList != null && !cacheList.isEmpty();
                    if (cacheEmitted) {
                        e.onNext(cacheList);
                    }

                    TemplateCategoryBean temp = BackgroundApi.getThemeCategories();
                    if (temp == null || temp.getData() == null) {
                        if (cacheEmitted) {
                            e.onComplete();
                            return;
                        }
                        e.onError(new ThemeException.RequestException("Category data is null, BackgroundApi.getThemeCategories() went something wrong."));
                        return;
                    }

                    // The default category has an empty id and is inserted into the returned list
                    // itself. Example: items [A, B] become [default, A, B], which is saved and
                    // emitted.
                    if (temp.getData().getItems() != null && !temp.getData().getItems().isEmpty()) {
                        TemplateCategoryBean.TemplateCategoryData templateCategoryData = new TemplateCategoryBean.TemplateCategoryData();
                        templateCategoryData.setId("");
                        templateCategoryData.setTitle(GlobalApplication.getInstance().getString(StringIds.default_category_title));
                        List<TemplateCategoryBean.TemplateCategoryData> items = temp.getData().getItems();
                        items.add(0, templateCategoryData);

                        CacheStorage.save(getContext(), items, "theme_title_v2.cache");
                        e.onNext(items);
                    } else if (cacheEmitted) {
                        e.onComplete();
                    } else {
                        e.onError(new ThemeException.DataException("Category item is empty"));
                    }
                } else {
                    // Offline, a non-empty cache is the only way to succeed; otherwise the
                    // NetworkException becomes notNet.
                    if (cacheList != null && !cacheList.isEmpty()) {
                        e.onNext(cacheList);
                    } else {
                        e.onError(new ThemeException.NetworkException("Network not available."));
                    }
                }
            }
        })
                .compose(getLifecycleProvider().bindToLifecycle())
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer<List<TemplateCategoryBean.TemplateCategoryData>>() {
                    @Override
                    public void accept(List<TemplateCategoryBean.TemplateCategoryData> templateCategoryDataList) {
                        // When both a cache and the network are available this runs twice, and the
                        // fragment rebuilds its tabs each time.
                        themeResult.set(new ThemeGetResult(ThemeGetResult.Result.success, templateCategoryDataList));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.error("ThemeViewModel", "Load template title error: " + throwable.getMessage());
                        // The exception type picks the error code; any other throwable, such as
                        // one from the cache read or the request, maps to errOther.
                        if (throwable instanceof ThemeException.NetworkException) {
                            themeResult.set(new ThemeGetResult(ThemeGetResult.Result.notNet));
                        } else if (throwable instanceof ThemeException.RequestException) {
                            themeResult.set(new ThemeGetResult(ThemeGetResult.Result.errRequest));
                        } else if (throwable instanceof ThemeException.DataException) {
                            themeResult.set(new ThemeGetResult(ThemeGetResult.Result.errData));
                        } else {
                            themeResult.set(new ThemeGetResult(ThemeGetResult.Result.errOther));
                        }
                    }
                });
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Holds three exception types that the error consumer tells apart only to choose a result
     * code.
     */
    private static class ThemeException {
        public static class NetworkException extends Exception {
            public NetworkException(String message) {
                super(message);
            }
        }

        public static class RequestException extends Exception {
            public RequestException(String message) {
                super(message);
            }
        }

        public static class DataException extends Exception {
            public DataException(String message) {
                super(message);
            }
        }
    }
}
