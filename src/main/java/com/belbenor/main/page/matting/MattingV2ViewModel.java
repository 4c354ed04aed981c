/*
 * Runs a background-removal editor: startMatting drives a cloud cut-out chain (network check,
 * upload config, an 800 px JPEG upload, task submit, result fetch) and then mattes a 2000 px local
 * copy of the photo with the downloaded mask, publishing progress and the result through
 * observable fields and LiveData. An RxBus listener turns background, label and mask events into
 * changes to the selected and temporary backgrounds, the watermark text and the style preview.
 * saveResult exports the edited canvas to a file and needs cutResult set first, either by
 * startMatting or by addManualOptimizeResult. registerRxBus and removeRxBus must be called as a
 * pair, and the remaining helpers size an ImageView to a crop view's areas.
 */
package com.belbenor.main.page.matting;

import android.annotation.SuppressLint;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.MutableLiveData;

import com.pelnemex.apilib.bean.AiCutResult;
import com.pelnemex.apilib.bean.NewAiCutResult;
import com.pelnemex.apilib.matting.MattingHelper;
import com.pelnemex.apilib.matting.MattingModel;
import com.pelnemex.common.AppInfo;
import com.pelnemex.common.bitmap.BitmapUtils;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.toast.MessageToaster;
import com.pelnemex.common.storage.MediaScanner;
import com.belbenor.apibase.http.NetworkUtils;
import com.belbenor.baselib.account.bean.AnonymousUser;
import com.belbenor.baselib.account.bean.UserInfo;
import com.belbenor.baselib.business.background.bean.AliyunConfigBean;
import com.belbenor.baselib.init.GlobalApplication;
import com.belbenor.baselib.analytics.DurationBucket;
import com.belbenor.baselib.analytics.LogReporter;
import com.belbenor.baselib.analytics.ResolutionBucket;
import com.belbenor.baselib.net.UserInfoManager;
import com.belbenor.baselib.net.VipInfoManager;
import com.belbenor.baselib.net.api.CloudApi;
import com.belbenor.baselib.net.api.VipService;
import com.belbenor.baselib.util.FileUtils;
import com.belbenor.baselib.util.TimeUtils;
import com.belbenor.main.StringIds;
import com.belbenor.main.item.BaseItem;
import com.belbenor.main.item.ImageItem;
import com.belbenor.main.item.LabelItem;
import com.belbenor.main.item.MaskItem;
import com.belbenor.main.template.TemplateManager;
import com.belbenor.main.view.cropimg.NewCropImageView;
import com.bumptech.glide.Glide;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.RxUtils;

/**
 * Matte ViewModel，通过它完成对应的业务逻辑
 */
public class MattingV2ViewModel extends BaseViewModel {

    /**
     * Prefix for log messages and error logs from this view model.
     */
    private String logTag = "MattingV2ViewModel";
    /**
     * Start time of the latest startMatting call, read by the upload and whole-process duration
     * reports; lambdas in the chain declare their own local startTime, so this field is reached
     * there as MattingV2ViewModel.this.startTime.
     */
    private long startTime;

    public final ObservableBoolean isLoadingVisible = new ObservableBoolean();

    /**
     * Set true after a successful cut-out only for a logged-in user with paid access, set true
     * after a generic failure, and changed by the apply branch of the bus listener.
     */
    public final ObservableBoolean isApplyVisible = new ObservableBoolean();

    //抠图状态，默认未开始抠图
    public final ObservableBoolean isCutting = new ObservableBoolean();

    //手动抠图是否正在生成结果，默认未开始
    public final ObservableBoolean isManualProcessing = new ObservableBoolean();

    //抠图状态，默认未开始抠图
    public final ObservableBoolean isResultReady = new ObservableBoolean();

    //是否正在保存图片
    public final ObservableBoolean isSaving = new ObservableBoolean();

    //抠图前图片
    public final MutableLiveData<Bitmap> originBitmapLive = new MutableLiveData<>();

    // 抠图遮罩结果
    public final MutableLiveData<Bitmap> maskBitmapLive = new MutableLiveData<>();

    //抠图完毕留存数据
    public final ObservableField<AiCutResult> cutResult = new ObservableField<>();

    //选中的背景信息
    public final ObservableField<List<Object>> selectedBackground = new ObservableField<>();

    //换背景未点apply之前的背景信息
    public final ObservableField<List<Object>> tempBackground = new ObservableField<>();

    //抠图保存成功后的图片路径
    public final ObservableField<String> savedPath = new ObservableField<>();

    /**
     * Checked together with savedPath when a background is applied: if either is non-null the
     * apply action stays visible regardless of login or paid access.
     */
    public final ObservableField<String> pendingPath = new ObservableField<>();

    //背景编辑素材
    public final ObservableField<LabelItem> backgroundSelection = new ObservableField<>();

    /**
     * Receives the mask bitmap carried by a MaskItem bus event.
     */
    public final MutableLiveData<Bitmap> stylePictureLive = new MutableLiveData<>();

    /**
     * Mirrors the selected flag of the latest MaskItem event.
     */
    public final ObservableBoolean isProgressShown = new ObservableBoolean();

    /**
     * Receives the mode value of the latest MaskItem event.
     */
    public final MutableLiveData<Integer> progressLive = new MutableLiveData<>();

    /**
     * Cut-out progress in percent, set from randomProgress at steps 1 to 6 of 7, so it never goes
     * above 86 (round(6/7*100)).
     */
    public final ObservableInt progressStep = new ObservableInt();

    //保存的效果图里添加水印标签
    public final ObservableField<String> watermarkText = new ObservableField<>();

    /**
     * Posted true when an ImageItem event has its hidden flag set, independent of how the rest of
     * that event is handled.
     */
    public final MutableLiveData<Boolean> manualFinishLive = new MutableLiveData<>();

    /**
     * The bus subscription created in registerRxBus; removeRxBus hands this same instance back for
     * removal.
     */
    private Disposable subscription;

    // The running cut-out chain, kept so that stopMatting can cancel it.
    private Disposable mattingDisposable;

    /**
     * Only passes the application to the base view model; no work starts until startMatting or
     * registerRxBus is called.
     */
    public MattingV2ViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * ObservableField.set does nothing when given the object it already holds, so passing the
     * current list (same identity) calls notifyChange instead, making observers redraw even when
     * the list reference is unchanged. Passing null while the field is null also takes the
     * notifyChange path.
     */
    private void refreshBackground(List<Object> backgroundRes){
        if (selectedBackground.get() == backgroundRes){
            selectedBackground.notifyChange();
        } else {
            selectedBackground.set(backgroundRes);
        }
    }

    /**
     * Picks a random percentage inside the slice of 0..100 that belongs to the given step out of
     * all steps.
     */
    private int randomProgress(@FloatRange(from = 1) float step, int all) {

        if (step < 1) {
            throw new RuntimeException("Matting current step must be greater than or equal to 1");
        }

        // The slice edges are rounded to whole percents; for step 2 of 7, max = round(28.57) = 29
        // and min = round(14.29) = 14, so the result lies in 14..29.
        int max = Math.round(step / all * 100), min = Math.round((step-1) / all * 100), random;
        Random random1 = new Random();

        // min is 0 when (step-1)/all*100 rounds to 0, as it does for step 1; then a random lower
        // bound in 1..max is drawn instead. For step 1 of 7, max = 14, min becomes 1..14 and the
        // result lies between that min and 14.
        if (min == 0) {
            min = random1.nextInt(max) + 1;
        }

        // nextInt is exclusive of its bound, so adding 1 makes max itself reachable.
        random = random1.nextInt(max - min + 1) + min;
        return random;

    }

    /**
     * 将背景转为列表数据
     */
    private List<Object> buildBackgroundList(ImageItem backgroundItem){
        // Stays null when parsing fails, because the exception is thrown before the list is
        // created; callers treat null as no background.
        List<Object> backgroundRes = null;
        try {
            // A removable item contributes its bitmap; any other item's path is parsed as a color
            // string and contributes an Integer. Index 0 therefore tells callers whether the
            // background is a picture or a color. An unparsable color throws
            // IllegalArgumentException, caught below.
            Object res = backgroundItem.removable ? backgroundItem.bitmap : Color.parseColor(backgroundItem.path);
            backgroundRes = new ArrayList<>();
            backgroundRes.add(res);
            // Optional extras follow the first entry in a fixed order: Boolean true only when
            // flagged, then the thumbnail if present, then a non-empty name.
            if (backgroundItem.flagged){
                backgroundRes.add(backgroundItem.flagged);
            }
            if (backgroundItem.thumbnail != null) {
                backgroundRes.add(backgroundItem.thumbnail);
            }
            if (!TextUtils.isEmpty(backgroundItem.name)){
                backgroundRes.add(backgroundItem.name);
            }
        } catch (Exception exception){
            exception.printStackTrace();
        }
        return backgroundRes;
    }

    /**
     * 设置抠图结果准备完毕
     */
    public void setResultReady(boolean isReady){
        isResultReady.set(isReady);
    }

    /**
     * Lint's CheckResult warning is suppressed because the returned Disposable is not kept; the
     * lifecycle binding ends the stream with the view.
     */
    @SuppressLint("CheckResult")
    public void saveResult(NewCropImageView fullEditCanvas, boolean hasPaid) {
        // Without a cut-out result there is nothing to export, so the call is ignored and isSaving
        // is not touched.
        if (cutResult.get() == null) {
            return;
        }

        // Set here on the main thread: the activity shows its saving dialog from this change.
        isSaving.set(true);

        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {

                // && binds tighter than ||, so the file is JPEG when the show-area color is
                // neither fully transparent black nor fully transparent white, or when a
                // background bitmap exists; only a transparent canvas without a background bitmap
                // is saved as PNG, which keeps its alpha channel.
                boolean isJPEG = fullEditCanvas.getActualShowAreaColor() != Color.TRANSPARENT && fullEditCanvas.getActualShowAreaColor() != Color.parseColor("#00FFFFFF") || fullEditCanvas.getBackGroundBitmap() != null;

                String postfix = isJPEG ? ".jpg" : ".png";

                // The file name has millisecond resolution, so two saves in one second keep both.
                String saveImagePath = FileUtils.SAVE_DIR+ File.separator + "belbenor_"
                        + System.currentTimeMillis() + postfix;

                // The watermark text comes from the latest background preview event in the bus
                // listener; it is null when that item was not flagged or had an empty label.
                Bitmap bitmap = fullEditCanvas.createExportBitmap(null, watermarkText.get());

                BitmapUtils.saveBitmap(bitmap, saveImagePath);

                MediaScanner.scanFiles(GlobalApplication.getContext(), new String[]{saveImagePath}, false);

                // The save path is the only value emitted; an exception from export or writing
                // reaches the error consumer instead.
                emitter.onNext(saveImagePath);
            }
        }).compose(getLifecycleProvider().bindToLifecycle()).compose(RxUtils.schedulersTransformer()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // Clearing isSaving here and in the error consumer ensures the saving state ends
                // on both outcomes.
                isSaving.set(false);
                savedPath.set(s);

                // Usage is consumed only when the caller reports no payment and the VIP check
                // finds no valid VIP, so a paid save or a valid VIP costs nothing.
                if (!hasPaid && !VipInfoManager.getInstance().hasValidVip()){

                    VipService.consumeMatting(UserInfoManager.getInstance().getUserInfo());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On failure savedPath is left as it was and an error toast is shown.
                Logger.error(throwable, logTag + " save fail:");
                isSaving.set(false);
                MessageToaster.showError(GlobalApplication.getContext(), StringIds.back_eraser_save_fail);
            }
        });
    }

    /**
     * Cancels a running cut-out. With hideLoading the loading state is cleared as well.
     */
    public void stopMatting(boolean hideLoading) {
        // Disposing cuts the chain off from its consumers, so a cancelled cut-out sets none of the
        // result or error states.
        if (mattingDisposable != null && !mattingDisposable.isDisposed()) {
            mattingDisposable.dispose();
        }
        // Cleared so a later stop call does not dispose a stale chain.
        mattingDisposable = null;
        // Without hideLoading, isCutting keeps its current value, leaving the loading state to the
        // caller.
        if (hideLoading) {
            isCutting.set(false);
        }
    }

    @SuppressLint("CheckResult")
    public void startMatting(@NonNull final String path, final int cutType, final boolean applyColor) {

        // Taken before the file check, so even a call that returns early resets the field.
        startTime = System.currentTimeMillis();

        final File file = new File(path);
        // A missing file ends the call silently: no flags change and no error is reported.
        if (!file.exists()) {
            return;
        }

        Logger.debug(logTag, "startMatting cutType = " + cutType);

        // Kept so stopMatting can dispose the whole chain; each flatMap stage emits one value or
        // an error, and any error skips the remaining stages and reaches the error consumer below.
        mattingDisposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                // 监测网络
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    emitter.onNext(true);
                } else {
                    // This typed error is what the error consumer matches to show the no-network
                    // toast and close the screen.
                    emitter.onError(new MattingException.NetworkException());
                }
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(getLifecycleProvider().bindToLifecycle())
                .doAfterNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        isCutting.set(true);
                        progressStep.set(randomProgress(1, 7));
                    }
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io()).flatMap(new Function<Boolean, ObservableSource<AliyunConfigBean.DataBean>>() {
            @Override
            public ObservableSource<AliyunConfigBean.DataBean> apply(Boolean aBoolean) {
                return Observable.create(new ObservableOnSubscribe<AliyunConfigBean.DataBean>() {
                    @Override
                    public void subscribe(ObservableEmitter<AliyunConfigBean.DataBean> emitter) {

                        // Called on an io thread, as are the later progress updates inside the
                        // chain.
                        progressStep.set(randomProgress(2, 7));

                        // Without a login an anonymous session is created from the device id and
                        // its api_token is used both to fetch the upload config and as the task
                        // token; a logged-in user fetches the config without a token and supplies
                        // as_api_token instead.
                        if (!UserInfoManager.getInstance().isLogin()) {
                            try {
                                long startTime = System.currentTimeMillis();
                                AnonymousUser anonymousUserJson = CloudApi.createSession(AppInfo.getDeviceId(getContext()));
                                Logger.debug(logTag, "startMatting GetAdministratorToken " + TimeUtils.elapsedMillis(startTime));
                                String apiToken = anonymousUserJson.data.user.api_token;
                                startTime = System.currentTimeMillis();
                                Object o = CloudApi.getAliyunConfig(apiToken);
                                Logger.debug(logTag, "startMatting getAliyunConfigWhenUploadAvatar " + TimeUtils.elapsedMillis(startTime));
                                // The config call returns either the bean or a Throwable as a
                                // plain Object; a bean with null data is reported with its status,
                                // and any other value becomes the "No upload config" error.
                                if (o != null && o instanceof AliyunConfigBean) {

                                    AliyunConfigBean aliyunConfigBean = (AliyunConfigBean) o;
                                    AliyunConfigBean.DataBean data = aliyunConfigBean.data;
                                    if (data == null) {
                                        emitter.onError(new Exception("status=" + aliyunConfigBean.status));
                                    } else {
                                        // The token is stored on the config bean because that bean
                                        // is passed down to the submit and fetch stages, which
                                        // read it back with getOsstoken and osstoken.
                                        aliyunConfigBean.data.setOsstoken(apiToken);
                                        emitter.onNext(aliyunConfigBean.data);
                                    }
                                } else if (o instanceof Throwable) {
                                    emitter.onError((Throwable) o);
                                } else {
                                    emitter.onError(new Throwable("No upload config"));
                                }

                            } catch (Throwable throwable) {
                                emitter.onError(throwable);
                            }
                        } else {

                            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();

                            long startTime = System.currentTimeMillis();
                            Object o = CloudApi.getAliyunConfig();
                            Logger.debug(logTag, "startMatting getAliyunConfigWhenUploadAvatar " + TimeUtils.elapsedMillis(startTime));
                            if (o != null && o instanceof AliyunConfigBean) {

                                AliyunConfigBean aliyunConfigBean = (AliyunConfigBean) o;
                                AliyunConfigBean.DataBean data = aliyunConfigBean.data;
                                if (data == null) {
                                    emitter.onError(new Exception("status=" + aliyunConfigBean.status));
                                } else {
                                    aliyunConfigBean.data.setOsstoken(userInfo.getAs_api_token());
                                    emitter.onNext(aliyunConfigBean.data);
                                }

                            } else if (o instanceof Throwable) {
                                emitter.onError((Throwable) o);
                            } else {
                                emitter.onError(new Throwable("No upload config"));
                            }
                        }
                    }
                });
            }
        }).observeOn(io.reactivex.schedulers.Schedulers.io()).flatMap(new Function<AliyunConfigBean.DataBean, ObservableSource<AliyunConfigBean.DataBean>>() {
            @Override
            public ObservableSource<AliyunConfigBean.DataBean> apply(AliyunConfigBean.DataBean dataBean) {
                return Observable.create(new ObservableOnSubscribe<AliyunConfigBean.DataBean>() {
                    @Override
                    public void subscribe(ObservableEmitter<AliyunConfigBean.DataBean> emitter) {

                        progressStep.set(randomProgress(3, 7));
                        //压缩图片 800px jpg
                        long startTime = System.currentTimeMillis();
                        // A copy scaled to 800 px is used only for the upload; the full-size file
                        // is still passed to uploadToOss next to the compressed bytes.
                        Bitmap bitmap = BitmapUtils.createBitmap(path, 800, true, true);
                        Logger.debug(logTag, "startMatting BitmapUtil.createBitmapXX " + TimeUtils.elapsedMillis(startTime));
                        try {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // Quality 100 keeps JPEG loss to a minimum on the already downscaled
                            // copy.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                            byte[] bytes = baos.toByteArray();
                            baos.close();

                            startTime = System.currentTimeMillis();
                            Object object = CloudApi.uploadToOss(dataBean, file, true, bytes);
                            Logger.debug(logTag, "startMatting getUploadAvatarUrl " + TimeUtils.elapsedMillis(startTime));
                            // Only a non-empty string counts as a resource id; a Throwable result,
                            // or anything else, becomes the stream error.
                            if (object instanceof String && !TextUtils.isEmpty((String) object)) {
                                dataBean.setResource_id((String) object);
                                // Measured from the field startTime, so this duration covers
                                // everything from the start of startMatting up to the finished
                                // upload.
                                LogReporter.getInstance().reportEventWithValue("duration_uploadPicture", DurationBucket.uploadPictureBucket(MattingV2ViewModel.this.startTime));
                                emitter.onNext(dataBean);
                            } else {
                                if (object instanceof Throwable) {
                                    emitter.onError((Throwable) object);
                                } else {
                                    emitter.onError(new Throwable("Upload returned no resource id"));
                                }
                            }
                        } catch (Exception e) {
                            // Only the message is kept, so any failure here, including a null
                            // bitmap failing at compress, arrives as a plain Throwable and takes
                            // the generic branch of the error consumer.
                            emitter.onError(new Throwable(e.getMessage()));
                        }
                    }
                });
            }
        }).observeOn(io.reactivex.schedulers.Schedulers.io()).flatMap(new Function<AliyunConfigBean.DataBean, ObservableSource<AliyunConfigBean.DataBean>>() {
            @Override
            public ObservableSource<AliyunConfigBean.DataBean> apply(AliyunConfigBean.DataBean dataBean) {
                return Observable.create(new ObservableOnSubscribe<AliyunConfigBean.DataBean>() {
                    @Override
                    public void subscribe(ObservableEmitter<AliyunConfigBean.DataBean> emitter) {

                        progressStep.set(randomProgress(4, 7));
                        long startTime = System.currentTimeMillis();
                        // The resource id from the upload, the token stored earlier and the
                        // caller's cutType are sent together; a NewAiCutResult supplies the task
                        // id for the next stage, and any other return value is treated as the
                        // Throwable to report.
                        Object o = CloudApi.submitCutTask(dataBean.getResource_id(), dataBean.getOsstoken(), cutType);
                        Logger.debug(logTag, "startMatting getCutResultTaskId " + TimeUtils.elapsedMillis(startTime));
                        if (o instanceof NewAiCutResult) {
                            NewAiCutResult aiCutResult = (NewAiCutResult) o;
                            dataBean.setTask_id(aiCutResult.data.task_id);
                            // Here startTime is the local value taken just before submitCutTask,
                            // so this reports only the submit call's duration.
                            LogReporter.getInstance().reportEventWithValue("duration_cutoutPicture", DurationBucket.cutoutPictureBucket(startTime));
                            emitter.onNext(dataBean);
                        } else {
                            emitter.onError((Throwable) o);
                        }
                    }
                });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<AliyunConfigBean.DataBean, ObservableSource<MattingModel>>() {

                    @Override
                    public ObservableSource<MattingModel> apply(AliyunConfigBean.DataBean dataBean) throws Exception {

                        return Observable.create(new ObservableOnSubscribe<MattingModel>() {
                            @Override
                            public void subscribe(ObservableEmitter<MattingModel> emitter) throws Exception {

                                progressStep.set(randomProgress(5, 7));
                                long startTime = System.currentTimeMillis();

                                // Returns a MattingModel whose data carries the mask URL, or a
                                // Throwable that becomes the stream error.
                                Object o = CloudApi.pollMattingResult(dataBean.task_id, dataBean.osstoken);
                                Logger.debug(logTag, "startMatting getCutImageResult " + TimeUtils.elapsedMillis(startTime));
                                if (o instanceof MattingModel) {
                                    MattingModel mattingModel = (MattingModel) o;
                                    LogReporter.getInstance().reportEventWithValue("duration_downloadPicture", DurationBucket.downloadPictureBucket(startTime));
                                    emitter.onNext(mattingModel);
                                } else {
                                    emitter.onError((Throwable) o);
                                }
                            }
                        });

                    }
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<MattingModel, ObservableSource<AiCutResult>>() {
                    @Override
                    public ObservableSource<AiCutResult> apply(MattingModel model) {
                        return Observable.create(new ObservableOnSubscribe<AiCutResult>() {
                            @Override
                            public void subscribe(ObservableEmitter<AiCutResult> emitter) {

                                progressStep.set(randomProgress(6, 7));

                                long startTime = System.currentTimeMillis();
                                // The result is built on a 2000 px copy, larger than the 800 px
                                // upload, and the downloaded mask is matted against this copy.
                                Bitmap sampleBitmap = BitmapUtils.createBitmap(path, 2000, true, true);
                                if (sampleBitmap == null) {
                                    emitter.onError(new Throwable("Sampling sampleBitmap is null"));
                                    return;
                                }

                                if (model == null){
                                    emitter.onError(new Throwable("Matting Result Model is null!"));
                                    return;
                                }

                                AiCutResult result = null;
                                long startTime2 = System.currentTimeMillis();
                                // The mask download is tried at most twice; if both attempts
                                // return null, result stays null and the stage fails with
                                // "AiCutResult is null!".
                                Bitmap bitmapBlackWhite = BitmapUtils.getBitmap(model.data.mask_file_url);
                                if (bitmapBlackWhite == null) {
                                    Logger.warn(logTag, "startMatting first getBitmap is null.");
                                    //重试
                                    bitmapBlackWhite = BitmapUtils.getBitmap(model.data.mask_file_url);
                                }
                                Logger.debug(logTag, "startMatting BitmapUtil.getBitmap " + TimeUtils.elapsedMillis(startTime2));
                                if (bitmapBlackWhite != null) {
                                    result = MattingHelper.matteFromSource(sampleBitmap, bitmapBlackWhite);
                                } else {
                                    Logger.warn(logTag, "startMatting bitmapBlackWhite is null，" + "url=" + model.data.mask_file_url);
                                }

                                if (result == null) {
                                    Logger.warn(logTag, "AiCutResult is null!");
                                    emitter.onError(new Throwable("AiCutResult is null!"));
                                } else {
                                    // The bitmaps are attached to the result and also posted as
                                    // LiveData; postValue is required because this stage runs on
                                    // an io thread.
                                    result.setOriginBitmap(sampleBitmap);
                                    result.setMaskBitmap(bitmapBlackWhite);
                                    maskBitmapLive.postValue(bitmapBlackWhite);
                                    originBitmapLive.postValue(sampleBitmap);
                                    emitter.onNext(result);
                                }
                           }
                        });
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<AiCutResult>() {
            @Override
            public void accept(@NonNull AiCutResult aiCutResult) {
                // Runs on the main thread because of the observeOn above, so the observable fields
                // are set there.
                isResultReady.set(true);
                cutResult.set(aiCutResult);

                // With applyColor the current background list is re-sent through
                // refreshBackground, so observers redraw it over the new cut-out; otherwise the
                // background is cleared.
                if (applyColor){
                    refreshBackground(selectedBackground.get());
                } else {
                    refreshBackground(null);
                }


                isCutting.set(false);
                if (UserInfoManager.getInstance().isLogin() && VipInfoManager.getInstance().hasPaidAccess()) {
                    isApplyVisible.set(true);
                } else {
                    isApplyVisible.set(false);
                }
                // notifyChange fires even when the value did not change, so observers always hear
                // about the apply-button state after a cut-out.
                isApplyVisible.notifyChange();

                LogReporter.getInstance().reportEvent("removeSuccess");
                LogReporter.getInstance().reportEventWithValue("duration_allProcess", DurationBucket.allProcessBucket(startTime));
                // The original file is decoded at full size only to report its resolution bucket.
                Bitmap localBitmap = BitmapFactory.decodeFile(path);
                LogReporter.getInstance().reportEventWithValue("click_addPhoto_uploadPicture_resolution", ResolutionBucket.resolutionBucket(localBitmap.getWidth(), localBitmap.getHeight()));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Logger.error(throwable, logTag + " startMatting exception");

                LogReporter.getInstance().reportEvent("click_remove_failed");

                // No network shows a toast and finishes the hosting activity if it is still alive;
                // a user or VIP verification error leaves every state as it is.
                if (throwable instanceof MattingException.NetworkException) {
                    MessageToaster.show(getContext(), StringIds.no_network_toast);
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().finish();
                    }
                } else if (throwable instanceof MattingException.UserOrVipInfoVerifyException) {
                    // 校验失败时不做处理
                } else {
                    // The generic failure path ends the loading state, clears the result-ready
                    // flag and shows the apply action, forcing a notification for each field.
                    isCutting.set(false);
                    isCutting.notifyChange();
                    isResultReady.set(false);
                    isResultReady.notifyChange();
                    isApplyVisible.set(true);
                    isApplyVisible.notifyChange();
                }
            }
        });

    }

    @Override
    public void registerRxBus() {
        super.registerRxBus();
        // The bus subscription is kept in a field so that removeRxBus() can hand the same instance back for
        // removal.
        me.goldze.mvvmhabit.bus.RxSubscriptions.add(subscription = me.goldze.mvvmhabit.bus.RxBus.getDefault().toObservable(BaseItem.class).subscribe(new Consumer<BaseItem>() {

            // Remembers the URL of the last previewed background across events; it is read when an
            // applied picture background is reported, with "album" used when it is null.
            private String url;

            @Override
            public void accept(BaseItem baseItem) {

                // A LabelItem only replaces the current background edit selection.
                if (baseItem instanceof LabelItem){
                    LabelItem labelItem = (LabelItem) baseItem;

                    backgroundSelection.set(labelItem);

                } else if (baseItem instanceof ImageItem){

                    ImageItem backgroundItem = (ImageItem) baseItem;

                    if (backgroundItem.hidden){
                        manualFinishLive.postValue(true);
                    }

                    // The flags are checked in order visible, locked, checked, so only the first
                    // that is set takes effect: visible clears the background, locked restores the
                    // snapshot in tempBackground, checked applies, and an item with none of them
                    // is a preview.
                    if (backgroundItem.visible){
                        refreshBackground(null);

                    }else if (backgroundItem.locked){
                        // Compares by identity: the snapshot is restored only when a different
                        // list is currently selected.
                        if (selectedBackground.get() != tempBackground.get()){
                            refreshBackground(tempBackground.get());
                        }
                    }else if (backgroundItem.checked){
                        // The apply action is forced visible when a save path exists; otherwise it
                        // is hidden for users who are not logged in or lack paid access, and left
                        // unchanged for logged-in paid users.
                        if (savedPath.get() != null || pendingPath.get() != null){
                            isApplyVisible.set(true);
                        } else {
                            if (!UserInfoManager.getInstance().isLogin() || !VipInfoManager.getInstance().hasPaidAccess()) {
                                Logger.debug("mManualOptimizeFragment", "event.mFlagApply显示水印");
                                isApplyVisible.set(false);
                            }
                        }

                        boolean shouldChange = false;

                        TemplateManager.getInstance().applyPending();

                        List<Object> backgroundRes = selectedBackground.get();
                        // A list is built from the event only when nothing is selected yet and the
                        // item is removable; otherwise the current selection, which may be null,
                        // is kept unchanged.
                        if (backgroundRes == null && backgroundItem.removable){
                            backgroundRes = buildBackgroundList(backgroundItem);
                            Logger.debug(logTag, "backgroundRes=" + backgroundRes);
                            shouldChange = true;
                        }

                        // This snapshot is what a later locked event restores.
                        tempBackground.set(backgroundRes);

                        if (shouldChange && backgroundRes != null){
                            refreshBackground(backgroundRes);
                        }

                        //埋点记录所选背景
                        if (backgroundRes == null) {
                            return;
                        } else if (backgroundRes.get(0) instanceof Integer) {
                            String color = "#" + Integer.toHexString((Integer) backgroundRes.get(0));
                            LogReporter.getInstance().reportEventWithValue("click_apply_color", color);
                        } else if (backgroundRes.get(0) instanceof Bitmap) {
                            String pictureSource = url != null ? url : "album";
                            LogReporter.getInstance().reportEventWithValue("click_apply_picture", pictureSource);
                        }

                    } else {
                        // Preview: the item's background replaces the current selection
                        // immediately without touching tempBackground, so a later locked event can
                        // undo it.
                        List<Object> backgroundRes = buildBackgroundList(backgroundItem);

                        // The watermark is set only for a flagged item with a non-empty label;
                        // every other preview clears it.
                        if (backgroundItem.flagged && !TextUtils.isEmpty(backgroundItem.label)) {
                            watermarkText.set(backgroundItem.label);
                        } else {
                            watermarkText.set(null);
                        }

                        refreshBackground(backgroundRes);

                        url = backgroundItem.url;
                        if (backgroundItem.removable) {
                            Log.e("", url != null ? url : "album");
                        }

                    }
                } else if (baseItem instanceof MaskItem){
                    MaskItem maskItem = (MaskItem) baseItem;
                    stylePictureLive.postValue(maskItem.mask);
                    // selected controls whether progress is shown and mode becomes the progress
                    // value.
                    isProgressShown.set(maskItem.selected);
                    progressLive.postValue(maskItem.mode);
                }
            }
        }));
    }

    @Override
    public void removeRxBus() {
        super.removeRxBus();
        // Removes exactly the subscription stored by registerRxBus, so registerRxBus must have run
        // before this.
        me.goldze.mvvmhabit.bus.RxSubscriptions.remove(subscription);
    }

    /**
     * 添加手动抠图结果
     */
    @SuppressLint("CheckResult")
    public void addManualOptimizeResult(Bitmap sourceBitmap, Bitmap originBitmap, Bitmap maskBitmap) {

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {

                // Runs on the main thread because of subscribeOn(mainThread), so the busy flag is
                // set before any io work; a null sourceBitmap ends the stream with an error, which
                // clears the flag again.
                isManualProcessing.set(true);
                if (sourceBitmap == null) {
                    emitter.onError(new Throwable());
                } else {
                    emitter.onNext(true);
                }
            }
        })
                .compose(getLifecycleProvider().bindToLifecycle())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<Boolean, ObservableSource<AiCutResult>>() {
                    @Override
                    public ObservableSource<AiCutResult> apply(Boolean ignore) {
                        return Observable.create(new ObservableOnSubscribe<AiCutResult>() {
                            @Override
                            public void subscribe(ObservableEmitter<AiCutResult> emitter) {
                                // sourceBitmap only provides the target size, while originBitmap
                                // is the image the mask is applied to; both it and maskBitmap must
                                // be non-null.
                                if (maskBitmap == null || originBitmap == null){
                                    emitter.onError(new Throwable("maskBitmap is null or originBitmap is null !!!"));
                                    return;
                                }
                                // The mask is resized to match sourceBitmap before matting.
                                Bitmap newMaskBitmap = MattingHelper.resizeToMatch(maskBitmap, sourceBitmap);
                                if (newMaskBitmap == null){
                                    emitter.onError(new Throwable("newMaskBitmap is null !!!"));
                                    return;
                                } else {
                                    // Posted before matting, so the mask LiveData shows the
                                    // resized mask even if the matting step below then fails.
                                    maskBitmapLive.postValue(newMaskBitmap);
                                }
                                AiCutResult aiCutResult = MattingHelper.matteFromSource(originBitmap,newMaskBitmap);
                                if (aiCutResult == null) {
                                    emitter.onError(new Throwable());
                                } else {
                                    aiCutResult.setOriginBitmap(originBitmap);
                                    aiCutResult.setMaskBitmap(newMaskBitmap);
                                    emitter.onNext(aiCutResult);
                                }
                            }
                        });
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AiCutResult>() {
                    @Override
                    public void accept(AiCutResult aiCutResult) {
                        // On success the manual result replaces cutResult, so a later saveResult
                        // exports it.
                        cutResult.set(aiCutResult);
                        isManualProcessing.set(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                        Logger.error(throwable, logTag + " addManualOptimizeResult exception");
                        throwable.printStackTrace();

                        // Clearing the busy flag here ensures isManualProcessing ends on both
                        // success and failure.
                        isManualProcessing.set(false);
                    }
                });
    }

    /**
     * Fits content of the given width and height inside the area while keeping its aspect ratio,
     * writing the size into params; any size below 1 leaves params untouched.
     */
    public void fitLayoutParams(ViewGroup.LayoutParams params, int areaWidth, int areaHeight, int width, int height) {

        if (areaWidth < 1 || areaHeight < 1 || width < 1 || height < 1) {
            return;
        }

        float ratio = height * 1.0f / width, curRatio = areaHeight * 1.0f / areaWidth;

        // Taller content fills the area height, otherwise the area width; in a 1080x1920 area,
        // 1000x500 content (ratio 0.5 < 1.78) gets 1080x540, and 500x1000 content (ratio 2 > 1.78)
        // gets 960x1920.
        if (ratio > curRatio) {
            params.height = areaHeight;
            params.width = (int) (areaHeight / ratio);
        } else {
            params.width = areaWidth;
            params.height = (int) (areaWidth * ratio);
        }
    }

    /**
     * Sizes the image view so the crop view's origin show area fits inside the crop view's own
     * size.
     */
    public ViewGroup.LayoutParams fitToOriginArea(@NonNull ImageView imageView, @NonNull NewCropImageView cropImageView) {
        int width = cropImageView.getWidth();
        int height = cropImageView.getHeight();
        Rect originArea = cropImageView.getOriginShowArea();
        int originAreaWidth = originArea.width();
        int originAreaHeight = originArea.height();
        // oldParams and newParams refer to the same object, so the view's existing LayoutParams
        // are changed in place and the returned object already holds the new size.
        ViewGroup.LayoutParams oldParams = imageView.getLayoutParams(), newParams = oldParams;
        fitLayoutParams(newParams, width, height, originAreaWidth, originAreaHeight);
        return oldParams;
    }

    /**
     * Same as fitToOriginArea, but fits the crop view's actual show area instead of its origin
     * area.
     */
    public ViewGroup.LayoutParams fitToActualArea(@NonNull ImageView imageView, @NonNull NewCropImageView cropImageView) {
        int width = cropImageView.getWidth();
        int height = cropImageView.getHeight();
        Rect actualArea = cropImageView.getActualShowArea();
        int actualAreaWidth = actualArea.width();
        int actualAreaHeight = actualArea.height();
        ViewGroup.LayoutParams oldParams = imageView.getLayoutParams(), newParams = oldParams;
        fitLayoutParams(newParams, width, height, actualAreaWidth, actualAreaHeight);
        return oldParams;
    }

    /**
     * A String is loaded with Glide and a Bitmap is set directly; a null view, a null source or
     * any other type is ignored.
     */
    public void loadImage(ImageView iv,Object url) {
        if (iv!=null&&url!=null) {
            if (url instanceof String) {
                Glide.with(getContext()).load((String) url).into(iv);
            }else if (url instanceof Bitmap) {
                iv.setImageBitmap((Bitmap) url);
            }
        }
    }

    /**
     * Groups the two typed errors the cut-out error consumer distinguishes from a generic failure.
     */
    private static class MattingException {
        /**
         * Raised when the cut-out starts without a network; the editor then shows the no-network toast
         * and closes.
         */
        public static class NetworkException extends Exception {

            public NetworkException() {
                super();
            }
        }

        /**
         * Raised when the user or VIP information cannot be verified before a cut-out; the editor then
         * leaves its state as it is.
         */
        public static class UserOrVipInfoVerifyException extends Exception {

            public UserOrVipInfoVerifyException() {
                super();
            }
        }
    }
}
