/*
 * Validates and sends user feedback. submit() requires non-empty content and an email containing
 * '@', then passes the raw email and the encoded content to submitFeedback(). If the log directory
 * exists, it is zipped into a randomly named file that goes along with the feedback. The zip is
 * removed once sending ends, whatever the outcome. Success toasts and closes the page with a
 * transition; failure toasts and leaves the page open.
 */
package com.belbenor.more.page.feedback;

import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;

import com.pelnemex.common.encrypt.HashUtil;
import com.belbenor.apibase.http.NetworkUtils;
import com.pelnemex.common.storage.path.PathConstants;
import com.belbenor.baselib.util.StringUtils;
import com.belbenor.more.MoreAttrIds;
import com.belbenor.more.MoreStrings;

import feedback.lib.core.send.FeedbackSender;
import feedback.lib.core.zip.ZipData;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.UUID;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

/**
 * ViewModel for {@link FeedbackActivity}
 *
 */

public class FeedbackViewModel extends BaseViewModel {

    /**
     * Starts as null, which TextUtils.isEmpty treats as empty, so submit() rejects it.
     */
    public ObservableField<String> content = new ObservableField<>();
    /**
     * Starts as an empty string so the contains("@") check in submit() has a value to read.
     */
    public ObservableField<String> email = new ObservableField<>("");

    public FeedbackViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * overridePendingTransition must follow finish() directly for the enter and exit animations to
     * apply to this close.
     */
    private void finishWithAnimation() {
        getActivity().finish();
        getActivity().overridePendingTransition(MoreAttrIds.pageEnterAnim, MoreAttrIds.pageExitAnim);
    }

    /**
     * When offline, shows a message and returns without sending. Otherwise dismissDialog() runs on both
     * outcomes. The page closes only on success, so after a failure the text stays and can be sent
     * again.
     */
    @SuppressLint("CheckResult")
    private void submitFeedback(final String email, final String content, final boolean includeLog) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showShort(getContext().getString(MoreStrings.networkError));
            return;
        }

        // The dialog opens before the work starts, and each consumer below dismisses it.
        showDialog( getContext().getString(MoreStrings.submitting));
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // If the log directory is missing, zipPath stays null and the feedback is sent
                // without an attachment.
                File logDir = new File(PathConstants.logPath);
                String zipPath = null;
                if (includeLog && logDir.exists()) {
                    // Hashing a random UUID gives each zip a fresh name, so it never overwrites an
                    // earlier file under basePath.
                    String zipName = HashUtil.hash(UUID.randomUUID().toString()) + ".zip";
                    zipPath = PathConstants.basePath + File.separator + zipName;
                    ZipData.zip(new String[]{PathConstants.logPath}, zipPath);
                }

                boolean sent;
                try {
                    sent = FeedbackSender.send(email, content, zipPath, false);
                } finally {
                    if (zipPath != null) {
                        new File(zipPath).delete();
                    }
                }
                if (sent) {
                    emitter.onNext("success");
                    emitter.onComplete();
                } else {
                    // The message is empty because the error consumer shows a fixed failure toast
                    // and ignores it.
                    emitter.onError(new Exception(""));
                }
            }
        })
                .compose(getLifecycleProvider().<String>bindToLifecycle())
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) {
                        ToastUtils.showShort(getContext().getString(MoreStrings.feedbackSuccess));
                        dismissDialog();
                        finishWithAnimation();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        ToastUtils.showShort(getContext().getString(MoreStrings.feedbackFailed));
                        dismissDialog();
                    }
                });
    }

    /**
     * Call when submit button is clicked
     */
    public void submit() {
        if (TextUtils.isEmpty(content.get())) {
            ToastUtils.showShort(getContext().getString(MoreStrings.contentEmpty));
        } else if (!email.get().contains("@")) {
            ToastUtils.showShort(getContext().getString(MoreStrings.emailInvalid));
        } else if (TextUtils.isEmpty(email.get().trim())) {
            ToastUtils.showShort(getContext().getString(MoreStrings.emailInvalid));
        } else {
            // Log inclusion is always requested from here, and only the content is encoded before
            // sending.
            submitFeedback(email.get(), StringUtils.encode(content.get()), true);
        }
    }
}
