/*
 * Loads the wallpaper categories and publishes each stage of the outcome through the observable
 * categoryResult field that CategoryFragment watches. loadCategories first stores a fresh result
 * object. It then checks the network and fetches the list. It either emits the list with a
 * recommendation entry placed first, or signals one of three private exception types. The error
 * consumer maps each type to a result code and anything else to errOther.
 */
package com.belbenor.main.page.wallpaper;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.belbenor.apibase.http.NetworkUtils;
import com.belbenor.baselib.business.wallpaper.bean.CategoriesBean;
import com.belbenor.baselib.wallpaper.WallpaperApi;
import com.belbenor.baselib.init.GlobalApplication;
import com.belbenor.main.beans.CategoryGetResult;
import com.belbenor.main.StringIds;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.List;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.RxUtils;

public class CategoryViewModel extends BaseViewModel {

    /**
     * ObservableField notifies only when the stored reference changes. Each stage sets a new
     * CategoryGetResult, so every stage reaches observers.
     */
    public final ObservableField<CategoryGetResult> categoryResult = new ObservableField<>();

    public CategoryViewModel(@NonNull Application application) {
        super(application);
    }

    @SuppressLint("CheckResult")
    public void loadCategories(){
        // Storing a fresh result first gives observers an immediate change before the request
        // runs.
        categoryResult.set(new CategoryGetResult());

        // bindToLifecycle ties the subscription to the owner's lifecycle, so the stream is
        // disposed when that lifecycle ends.
        Observable.create(new ObservableOnSubscribe<List<CategoriesBean.DataBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CategoriesBean.DataBean>> emitter) {
                // The availability check comes first; when it fails, no fetch is attempted.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    CategoriesBean categoriesBean = WallpaperApi.fetchCategories();

                    if (categoriesBean == null) {
                        emitter.onError(new CategoryException.RequestException());
                    } else if (categoriesBean.data == null) {
                        emitter.onError(new CategoryException.DataException());
                    } else {
                        // The recommendation entry has an empty id and a title from app resources.
                        CategoriesBean.DataBean recommendItem = new CategoriesBean.DataBean();
                        recommendItem.title = GlobalApplication.getInstance().getString(StringIds.recommend);
                        recommendItem.id = "";

                        // Inserted at index 0 of the fetched list itself, so it becomes the first
                        // tab and the first page.
                        categoriesBean.data.add(0, recommendItem);
                        emitter.onNext(categoriesBean.data);
                    }
                } else {
                    emitter.onError(new CategoryException.NetworkException());
                }
            }
        }).compose(getLifecycleProvider().bindToLifecycle())
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer<List<CategoriesBean.DataBean>>() {
                    @Override
                    public void accept(List<CategoriesBean.DataBean> listCategory) {
                        categoryResult.set(new CategoryGetResult(CategoryGetResult.Result.success, listCategory));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Maps each exception type to a result code; any other throwable becomes
                        // errOther.
                        if (throwable instanceof CategoryException.NetworkException) {
                            categoryResult.set(new CategoryGetResult(CategoryGetResult.Result.notNet));
                        } else if (throwable instanceof CategoryException.RequestException) {
                            categoryResult.set(new CategoryGetResult(CategoryGetResult.Result.errRequest));
                        } else if (throwable instanceof CategoryException.DataException) {
                            categoryResult.set(new CategoryGetResult(CategoryGetResult.Result.errData));
                        } else {
                            categoryResult.set(new CategoryGetResult(CategoryGetResult.Result.errOther));
                        }
                    }
                });
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * These exceptions carry no message or data. The error consumer reads only their type.
     */
    private static class CategoryException {
        /**
         * 网络不好
         */
        public static class NetworkException extends Exception {
        }

        /**
         * 数据源请求不成功
         */
        public static class RequestException extends Exception {
        }

        /**
         * 数据没取到
         */
        public static class DataException extends Exception{
        }
    }
}
