/*
 * Holds the state behind the background switcher screen: a title, a loading flag, a visible flag
 * and the observable list of theme categories the fragment turns into tabs. loadThemeKinds fills
 * the list at most once per ViewModel, fetching categories through BackgroundApi, putting two
 * local entries in front and adding the result to themeList, which notifies the fragment's
 * callback. Once the list is filled, later calls only set the title and the visible flag.
 */
package com.belbenor.main.page.matting.fragment;

import android.annotation.SuppressLint;
import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.belbenor.baselib.business.background.bean.ThemeKindBean;
import com.belbenor.baselib.init.GlobalApplication;
import com.belbenor.baselib.helper.background.BackgroundApi;
import com.belbenor.main.StringIds;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.List;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.RxUtils;

public class SwitchBackgroundViewModel extends BaseViewModel {
    // 页面标题
    public final ObservableField<String> toolbarTitle = new ObservableField<>();
    /**
     * Changed only by loadThemeKinds; positions here match tab and pager positions in the
     * fragment.
     */
    public final ObservableArrayList<ThemeKindBean.DataBean> themeList = new ObservableArrayList<>();

    /**
     * True from the start of a fetch until the success or error consumer runs.
     */
    public final ObservableBoolean loading = new ObservableBoolean();

    //是否展示
    public final ObservableBoolean visible = new ObservableBoolean();

    public SwitchBackgroundViewModel(@NonNull Application application) {
        super(application);
    }



    @SuppressLint("CheckResult")
    public void loadThemeKinds() {
        toolbarTitle.set(getContext().getString(StringIds.switch_background_title));
        //可见
        visible.set(true);

        // A non-empty list means an earlier load succeeded, so there is no second fetch and no
        // list change.
        if (themeList.size() > 0) {
            return;
        }
        //显示等待框
        this.loading.set(true);
        // 将数据 加入观察者序列。
        Observable.create(new ObservableOnSubscribe<List<ThemeKindBean.DataBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ThemeKindBean.DataBean>> emitter) {
                ThemeKindBean response = BackgroundApi.getThemeKinds();
                // A null response, null data or an empty list all go to the error consumer, which
                // leaves themeList empty, so a later call fetches again.
                if (response == null || response.data == null || response.data.size() <= 0) {
                    emitter.onError(new Throwable());
                    return;
                }
                // Two local entries go to the front, id "-100" at position 0 and id "-1" at
                // position 1, so a server list of 5 becomes 7 entries with server items from
                // position 2.
                ThemeKindBean.DataBean tab = new ThemeKindBean.DataBean();
                tab.title = GlobalApplication.getInstance().getString(StringIds.theme_none);
                tab.id = "-100";

                ThemeKindBean.DataBean tab1 = new ThemeKindBean.DataBean();
                tab1.title = GlobalApplication.getInstance().getString(StringIds.theme_custom);
                tab1.id = "-1";

                response.data.add(0, tab);
                response.data.add(1, tab1);
                emitter.onNext(response.data);
                Log.e("", "模拟信息：" + response.data);
            }
        }).compose(getLifecycleProvider().<List<ThemeKindBean.DataBean>>bindToLifecycle())
                .compose(RxUtils.<List<ThemeKindBean.DataBean>>schedulersTransformer())
                .subscribe(new Consumer<List<ThemeKindBean.DataBean>>() {
                    @Override
                    public void accept(List<ThemeKindBean.DataBean> dataBeans) {
                        // addAll inserts the whole list in one change, so the fragment rebuilds
                        // its tabs once for this load.
                        themeList.addAll(dataBeans);
                        loading.set(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The failure is logged and only the loading flag is cleared. themeList is
                        // left as it was.
                        Log.e("", "loadThemeKinds failed", throwable);
                        loading.set(false);
                    }
                });
    }
}
