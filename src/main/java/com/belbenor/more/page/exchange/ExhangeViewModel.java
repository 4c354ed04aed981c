/*
 * Redeems a code typed on the exchange page. exchange() passes the bound code to exchangeCode(),
 * which checks connectivity, runs the blocking request inside an Rx observable and maps its result
 * to success or error. On success the error flag is cleared and closeWithDelay() finishes the page
 * after two seconds; on any failure errorVisible becomes true. requestExchange() catches every
 * exception itself and returns either a Boolean or a Throwable, and exchangeCode() branches on
 * that type.
 */
package com.belbenor.more.page.exchange;

import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import com.belbenor.baselib.account.bean.UserInfo;
import com.belbenor.baselib.net.UserInfoManager;
import com.belbenor.baselib.net.api.ApiRequestHelper;
import com.belbenor.more.MoreStrings;
import com.belbenor.more.dialog.LoadingDialog;
import com.belbenor.apibase.http.NetworkUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 *  ViewModel for {@link ExchangeActivity}
 */

public class ExhangeViewModel extends BaseViewModel {
    /**
     * Entered code; starts as null until something sets it.
     */
    public ObservableField<String> code = new ObservableField<>();
    /**
     * Starts false; set true by a failed exchange and cleared by success or by the activity when
     * the input is emptied.
     */
    public ObservableField<Boolean> errorVisible = new ObservableField<>(false);

    public ExhangeViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Shows a loading dialog for two seconds, then finishes the page. The timer lives until the page
     * is destroyed, so it does not fire after the page has gone; then the dialog is dismissed.
     */
    private void closeWithDelay() {
        LoadingDialog dialog = new LoadingDialog(getContext());
        dialog.show();
        Observable.timer(2, TimeUnit.SECONDS)
                .doOnDispose(new Action() {
                    @Override
                    public void run() throws Exception {
                        dialog.dismiss();
                    }
                })
                .compose(getLifecycleProvider().bindUntilEvent(ActivityEvent.DESTROY))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // A timer that completes normally does not dispose its subscription, so
                        // doOnDispose would not run here; the dialog must be dismissed explicitly
                        // before finishing.
                        dialog.dismiss();
                        getActivity().finish();
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void exchangeCode(final String code) {
        // When offline, only a toast is shown and errorVisible is left unchanged.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showShort(getContext().getString( MoreStrings.networkError));
            return;
        }
        // The blocking request runs inside subscribe, so the scheduler transformer applied below
        // decides which thread performs it.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                Object result = requestExchange(code);
                // requestExchange returns a Boolean for a parsed reply and a Throwable for any
                // failure. Only a true result counts as success here.
                if (Boolean.TRUE.equals(result)) {
                    emitter.onNext("success");
                    emitter.onComplete();
                } else if (result instanceof Boolean) {
                    // Example: a reply of {"data":{"result":false}} yields Boolean.FALSE and lands
                    // here, showing the error.
                    emitter.onError(new Exception("exchange rejected"));
                } else {
                    // Network, parse and missing-field failures arrive here as the Throwable built
                    // in requestExchange().
                    emitter.onError(new Exception(((Throwable) result).getMessage()));
                }
            }
        }).compose(getLifecycleProvider().<String>bindToLifecycle()).compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        // Starts the two-second close, then hides any earlier error.
                        closeWithDelay();
                        ExhangeViewModel.this.errorVisible.set(false);
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ExhangeViewModel.this.errorVisible.set(true);
                    }
                });
    }

    /**
     * Posts the code and the current language as form fields to the exchange endpoint, appending
     * the user's token to the query string. It returns data.result from the JSON reply as a
     * Boolean. Any exception is returned as a Throwable instead of thrown, including one caused by
     * a missing user or a non-JSON body.
     */
    public Object requestExchange(String code) {
        try {
            String path = ApiRequestHelper.buildApiUrl("/me/exchange?api_token=");
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            OkHttpUtils.getInstance();
            // post() yields a form builder, which is why the cast to PostFormBuilder below
            // succeeds.
            OkHttpRequestBuilder getBuilder = OkHttpUtils.post();
            // Example: the built URL followed by "/me/exchange?api_token=" and then the token, so
            // the token travels as the api_token query value.
            getBuilder.url(path + userInfo.getAs_api_token());
            PostFormBuilder postFormBuilder = (PostFormBuilder) getBuilder;
            // A null or empty code is sent without a "code" field rather than with an empty one.
            if (!TextUtils.isEmpty(code)) {
                postFormBuilder.addParams("code", code);
            }
            postFormBuilder.addParams("lang", com.pelnemex.common.RegionUtils.getLanguage());
            ResponseBody body = postFormBuilder.build()
                    .execute().
                    body();
            JSONObject response = new JSONObject(body.string());
            // A reply without "data" makes optJSONObject return null, and the resulting
            // NullPointerException is caught below; a missing "result" gives false.
            return response.optJSONObject("data")
                    .optBoolean("result");
        } catch (Exception e) {
            // Keeps only the message, which exchangeCode() copies into the error it emits.
            return new Throwable(e.getMessage());
        }
    }

    /**
     * Call when submit button is clicked
     */
    public void exchange() {
        // Passes the code as is; a null value reaches the request as a missing "code" field.
        exchangeCode(code.get());
    }
}
