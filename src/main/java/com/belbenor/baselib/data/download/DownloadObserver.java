package com.belbenor.baselib.data.download;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Receives a template download on the main thread: one DownloadResult once the zip is on disk,
 * then onComplete, or onError when the download failed. Subclasses override what they need and
 * call super.
 */
public class DownloadObserver implements Observer<DownloadResult> {
    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(DownloadResult downloadResult) {
    }

    @Override
    public void onError(Throwable e) {
        disposable = null;
    }

    @Override
    public void onComplete() {
        disposable = null;
    }

    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
