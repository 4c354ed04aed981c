/*
 * Stores a per-day count of nickname saves in SPUtils under a date key and a count key, and sends
 * the nickname update. canSaveName reads both keys to decide whether another save is allowed
 * today. recordNameSave runs only after a successful server update and raises the count, or
 * restarts it on a new day. updateNickname posts the name, checks the reply, updates the cached
 * user, and reports through loading and saveSuccess.
 */
package com.belbenor.more.page.user;

import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;

import com.pelnemex.common.util.DateUtil;
import com.belbenor.baselib.account.bean.UserInfo;
import com.belbenor.baselib.net.UserInfoManager;
import com.belbenor.baselib.net.api.CloudApi;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.SPUtils;

import org.json.JSONObject;

public class SettingNameViewModel extends BaseViewModel {

    public final ObservableBoolean loading = new ObservableBoolean();

    public final ObservableBoolean saveSuccess = new ObservableBoolean();

    public SettingNameViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 记录保存当天昵称的次数
     */
    public void recordNameSave() {
        // With no stored date, or a stored date that is not today, it stores today with count 1.
        // On the same day it adds one, treating a missing or non-positive count as 0: a stored 2
        // becomes 3.
        String date = SPUtils.getInstance().getString("FLAG_SAVE_NAME_DATE");
        String today = DateUtil.getToday();
        if (TextUtils.isEmpty(date)) {
            SPUtils.getInstance().put("FLAG_SAVE_NAME_DATE", today);
            SPUtils.getInstance().put("FLAG_SAVE_NAME_COUNT", 1);
        } else if (date.equals(today)) {
            int nameCount = SPUtils.getInstance().getInt("FLAG_SAVE_NAME_COUNT");
            nameCount = (nameCount > 0) ? (nameCount + 1) : 1;
            SPUtils.getInstance().put("FLAG_SAVE_NAME_COUNT", nameCount);
        } else {
            SPUtils.getInstance().put("FLAG_SAVE_NAME_DATE", today);
            SPUtils.getInstance().put("FLAG_SAVE_NAME_COUNT", 1);
        }
    }

    /**
     * 判断当天昵称修改次数是否满了
     * @return true:可保存
     */
    public boolean canSaveName() {
        // Any day other than the stored one allows a save. On the same day, a count below 3 allows
        // it: after two saves the count is 2, the third save is allowed and records 3, and the
        // next check returns false.
        String date = SPUtils.getInstance().getString("FLAG_SAVE_NAME_DATE");
        String today = DateUtil.getToday();
        if (TextUtils.isEmpty(date) || !date.equals(today)) {
            return true;
        }

        int nameCount = SPUtils.getInstance().getInt("FLAG_SAVE_NAME_COUNT");
        if (nameCount < 3) {
            return true;
        }

        return false;
    }

    @SuppressLint("CheckResult")
    public void updateNickname(final String nickname) {
        // An empty name returns without setting loading, so no dialog or toast follows.
        if (TextUtils.isEmpty(nickname)) {
            return;
        }

        loading.set(true);
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                // The avatar argument is null, so only the nickname is sent.
                String result = CloudApi.updateUserProfile(nickname, null);
                if (TextUtils.isEmpty(result)) {
                    e.onError(new Throwable());
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.optString("status");
                        if ("200".equals(status)) {
                            JSONObject jsonData = jsonObject.optJSONObject("data");
                            if (jsonData == null || TextUtils.isEmpty(jsonData.optString("nickname"))) {
                                e.onError(new Throwable());
                            } else {
                                //找出用户信息并修改
                                UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                                // A missing cached user throws here and is caught below as an
                                // error, so the save is not counted.
                                userInfo.getUser().setNickname(jsonData.optString("nickname"));
                                UserInfoManager.getInstance().setUserInfo(userInfo, true);
                                // Recorded after the cache update and before onNext, so only a
                                // save the server accepted counts toward the daily limit.
                                recordNameSave();
                                e.onNext(true);
                            }
                        } else {
                            e.onError(new Throwable());
                        }
                    } catch (Exception e1) {
                        e.onError(new Throwable());
                    }
                }
            }
        }).compose(getLifecycleProvider().<Boolean>bindToLifecycle())
                .compose(RxUtils.<Boolean>schedulersTransformer())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        loading.set(false);
                        saveSuccess.set(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loading.set(false);
                        saveSuccess.set(false);
                        // Forces a notification even when saveSuccess was already false, so a
                        // repeated failure still shows its toast.
                        saveSuccess.notifyChange();
                    }
                });

    }

}
