/*
 * Requests an anonymous session for a guest device and records the free task count it returns,
 * exposing a loading flag while the request runs. A main-thread step sets the flag and checks
 * connectivity. The I/O thread then calls the cloud API only when no user is logged in, and the
 * main thread stores task_count_minus on the user manager. Both the success consumer and the error
 * consumer clear the flag.
 */
package com.belbenor.main.page.main;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;

import com.pelnemex.common.AppInfo;
import com.belbenor.apibase.http.NetworkUtils;
import com.belbenor.baselib.account.bean.AnonymousUser;
import com.belbenor.baselib.net.UserInfoManager;
import com.belbenor.baselib.net.api.CloudApi;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * The bottom-tab page's view model; its layout binds it as a MainViewModel.
 */
public class ChooseBottomTabViewModel extends MainViewModel {
    /**
     * Set to true when the request chain is subscribed, and set back to false in both the success
     * consumer and the error consumer.
     */
    public final ObservableBoolean loading = new ObservableBoolean();

    public ChooseBottomTabViewModel(@NonNull Application app) {
        super(app);
    }

    /**
     * Fetches the anonymous user for a guest and stores its remaining free task count.
     */
    @SuppressLint("CheckResult")
    public void fetchAnonymousUser() {
        // Gate step that emits a single true only when a network is available.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                loading.set(true);
                // Runs on the main thread because of the subscribeOn below. Without a network an
                // error is emitted, so flatMap never runs and the error consumer clears loading.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    emitter.onNext(true);
                } else {
                    emitter.onError(new Exception());
                }
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(getLifecycleProvider().bindToLifecycle())
                .observeOn(Schedulers.io())
                .flatMap(new Function<Boolean, ObservableSource<AnonymousUser>>() {

                    // Runs on the I/O thread because of the preceding observeOn, which keeps the
                    // blocking session call off the main thread. The chain is also bound to the
                    // view model's lifecycle provider, so it is disposed when that lifecycle ends.
                    @Override
                    public ObservableSource<AnonymousUser> apply(Boolean aBoolean) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<AnonymousUser>() {
                            @Override
                            public void subscribe(ObservableEmitter<AnonymousUser> emitter) throws Exception {
                                // Only a guest gets a session, created from the device id. Any
                                // throwable from the call is passed on as an error.
                                if (!UserInfoManager.getInstance().isLogin()) {
                                    try {
                                        emitter.onNext(CloudApi.createSession(AppInfo.getDeviceId(getContext())));
                                    } catch (Throwable ex) {
                                        emitter.onError(ex);
                                    }
                                } else {
                                    // A logged-in user makes no request, so no count is stored.
                                    emitter.onNext(null);
                                }
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object user) throws Exception {
                        // This Consumer receives Object, so the value is type-checked before the
                        // cast, and only then is the remaining free count written.
                        if (user != null && user instanceof AnonymousUser) {
                            AnonymousUser anonymousUser = (AnonymousUser) user;
                            UserInfoManager.getInstance().setFreeMattingCount(anonymousUser.data.user.task_count_minus);
                        }
                        loading.set(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network absence, API failures and any other error all end here; the flag
                        // is cleared and nothing is retried.
                        loading.set(false);
                    }
                });
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
