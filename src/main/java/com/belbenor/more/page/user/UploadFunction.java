/*
 * Second step of the avatar chain: for each upload config it returns an observable that uploads
 * the stored file through UploadSubscriber.
 */
package com.belbenor.more.page.user;

import com.belbenor.baselib.business.background.bean.AliyunConfigBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;

class UploadFunction implements Function<AliyunConfigBean.DataBean, ObservableSource<String>> {

    /**
     * Read by UploadSubscriber through this object when the upload runs.
     */
    final File file;

    UploadFunction(EditInfoViewModel editInfoViewModel, File file) {
        this.file = file;
    }

    @Override
    public ObservableSource<String> apply(AliyunConfigBean.DataBean dataBean) throws Exception {
        return Observable.create(new UploadSubscriber(this, dataBean));
    }
}
