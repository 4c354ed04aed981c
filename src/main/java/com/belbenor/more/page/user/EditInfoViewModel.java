/*
 * Holds the edit-profile screen's bindable state and runs the avatar upload. updateAvatar chains
 * three blocking steps on the io scheduler. It fetches an upload config from CloudApi, uploads the
 * file through UploadFunction and UploadSubscriber to get a remote string, then sends that string
 * as the avatar to updateUserProfile and writes the returned avatar into UserInfoManager. The
 * result reaches EditInfoActivity on the main thread through loading and saveSuccess.
 */
package com.belbenor.more.page.user;

import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.belbenor.baselib.account.bean.UserInfo;
import com.belbenor.baselib.business.background.bean.AliyunConfigBean;
import com.belbenor.baselib.net.UserInfoManager;
import com.belbenor.baselib.net.api.CloudApi;
import com.belbenor.more.DrawableIds;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import me.goldze.mvvmhabit.base.BaseViewModel;

import org.json.JSONObject;

public class EditInfoViewModel extends BaseViewModel {

    /**
     * Set by EditInfoActivity from UserInfoManager's login state.
     */
    public final ObservableField<Boolean> loggedIn = new ObservableField<>(false);

    /**
     * A drawable id set only at construction in the shown code.
     */
    public final ObservableField<Integer> placeholderRes = new ObservableField<>(DrawableIds.PLACEHOLDER_AVATAR);

    /**
     * Holds the remote avatar set by the activity, or the local file path after a successful
     * upload.
     */
    public final ObservableField<String> avatarUrl = new ObservableField<>();

    /**
     * A drawable id set only at construction in the shown code.
     */
    public final ObservableField<Integer> defaultAvatarRes = new ObservableField<>(DrawableIds.DEFAULT_AVATAR);

    public final ObservableField<String> nickname = new ObservableField<>();

    /**
     * True from the start of an upload until one of the two result consumers runs.
     */
    public final ObservableBoolean loading = new ObservableBoolean();

    /**
     * The activity shows a success or failure toast on each change.
     */
    public final ObservableBoolean saveSuccess = new ObservableBoolean();

    public EditInfoViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * If the file does not exist, the method returns before loading is set, so no dialog appears
     * and no toast is shown.
     */
    @SuppressLint("CheckResult")
    public void updateAvatar(String avatarPath) {
        File avatarFile = new File(avatarPath);
        if (!avatarFile.exists()) {
            return;
        }

        loading.set(true);

        // Only an AliyunConfigBean with non-null data goes on to the upload; a Throwable, a missing
        // body or a reply without data fails the chain. The chain is bound to the view model's
        // lifecycle.
        Observable.create(new ObservableOnSubscribe<AliyunConfigBean.DataBean>() {
            @Override
            public void subscribe(ObservableEmitter<AliyunConfigBean.DataBean> e) throws Exception {
                Object object = CloudApi.getAliyunConfig();
                if (object != null && object instanceof AliyunConfigBean) {
                    AliyunConfigBean.DataBean bean = ((AliyunConfigBean) object).data;
                    if (bean != null) {
                        e.onNext(bean);
                    } else {
                        e.onError(new Throwable());
                    }
                } else if (object != null && object instanceof Throwable) {
                    e.onError((Throwable) object);
                } else {
                    e.onError(new Throwable());
                }
            }
        })
                .compose(getLifecycleProvider().<AliyunConfigBean.DataBean>bindToLifecycle())
                .flatMap(new UploadFunction(this, avatarFile))
                .flatMap(new Function<String, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(final String s) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {

                                String result = CloudApi.updateUserProfile(null, s);
                                if (TextUtils.isEmpty(result)) {
                                    e.onError(new Throwable());
                                } else {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        String status = jsonObject.optString("status");
                                        if ("200".equals(status)) {
                                            JSONObject jsonData = jsonObject.optJSONObject("data");
                                            if (jsonData == null || TextUtils.isEmpty(jsonData.optString("avatar"))) {
                                                e.onError(new Throwable());
                                            } else {
                                                //找出用户信息并修改
                                                UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                                                // If no user info is cached, the exception thrown
                                                // here is caught below and becomes an error, so the
                                                // chain still ends in the failure consumer.
                                                userInfo.getUser().setAvatar(jsonData.optString("avatar"));
                                                UserInfoManager.getInstance().setUserInfo(userInfo, true);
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
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        loading.set(false);
                        saveSuccess.set(true);
                        // The screen shows the local file path just uploaded, not the avatar
                        // string the server returned.
                        avatarUrl.set(avatarPath);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        loading.set(false);
                        saveSuccess.set(false);
                        // ObservableBoolean.set does not notify when the value is unchanged, so
                        // after an earlier failure set(false) alone would not fire; notifyChange
                        // forces the failure toast.
                        saveSuccess.notifyChange();
                    }
                });
    }
}
