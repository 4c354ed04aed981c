/*
 * Runs the blocking upload with the config bean and the UploadFunction's file. It emits the
 * returned value only when that value is a non-empty String, which EditInfoViewModel then sends as
 * the avatar; any other result becomes an error.
 */
package com.belbenor.more.page.user;

import android.text.TextUtils;

import com.belbenor.baselib.business.background.bean.AliyunConfigBean;
import com.belbenor.baselib.net.api.CloudApi;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class UploadSubscriber implements ObservableOnSubscribe<String> {

    final AliyunConfigBean.DataBean bean;
    final UploadFunction uploadFunction;

    UploadSubscriber(UploadFunction uploadFunction, AliyunConfigBean.DataBean bean) {
        this.uploadFunction = uploadFunction;
        this.bean = bean;
    }

    @Override
    public void subscribe(ObservableEmitter<String> e) throws Exception {
        Object object = CloudApi.uploadToOss(bean, uploadFunction.file, false, null);
        // instanceof is false for null, so a null result also goes to onError.
        if (object instanceof String && !TextUtils.isEmpty((CharSequence)object)) {
            e.onNext((String)object);
        } else {
            e.onError(new Throwable());
        }
    }
}
