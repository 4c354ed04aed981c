/*
 * Scales a bitmap to the chosen crop size, saves it to a file off the main thread, and then
 * publishes the file path. registerRxBus keeps cropInfo in step with every CropInfo posted on
 * RxBus, such as a tap in CropImageFragment, and removeRxBus drops that subscription. saveToLocal
 * runs scaleBitmap, writes and media-scans the file, and then updates savedPath and saved. After
 * that it posts the path as a TextItem and, for users without forced payment or a valid VIP, calls
 * VipService.consumeMatting. loadImage shows either a path string through Glide or a Bitmap set
 * directly on the view.
 */
package com.belbenor.main.page.matting;

import android.annotation.SuppressLint;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.pelnemex.common.bitmap.BitmapUtils;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.storage.MediaScanner;
import com.pelnemex.common.toast.MessageToaster;
import com.belbenor.baselib.business.background.bean.CropInfoBean.CropInfo;
import com.belbenor.baselib.init.GlobalApplication;
import com.belbenor.baselib.net.UserInfoManager;
import com.belbenor.baselib.net.VipInfoManager;
import com.belbenor.baselib.net.api.VipService;
import com.belbenor.baselib.util.FileUtils;
import com.belbenor.main.StringIds;
import com.belbenor.main.item.TextItem;
import com.bumptech.glide.Glide;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;

import me.goldze.mvvmhabit.bus.RxBus;
import me.goldze.mvvmhabit.bus.RxSubscriptions;
import me.goldze.mvvmhabit.utils.RxUtils;

public class AdjustDimensionViewModel extends MattingV2ViewModel {
    private String tag = "AdjustDimensionViewModel";

    public final ObservableBoolean saved = new ObservableBoolean();

    public final ObservableField<String> imagePath = new ObservableField<>();

    public final ObservableBoolean ready = new ObservableBoolean();

    public final ObservableField<CropInfo> cropInfo = new ObservableField<>();

    public AdjustDimensionViewModel(@NonNull Application application) {
        super(application);
        new ObservableBoolean();
    }

    /**
     * Returns the input bitmap unchanged when cropInfo is null or CropType is 1. Type 2 takes its
     * size from the ImageViewWidthdp and ImageViewHeightdp fields, and type 3 from the Px fields.
     */
    public Bitmap scaleBitmap(CropInfo cropInfo, Bitmap bitmap) {
        int width = 0;
        int heigh = 0;
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        if (cropInfo != null) {
            int cropType = cropInfo.CropType;
            if (cropType == 1) { //自适应不做处理
                return bitmap;
            } else if (cropType == 2) {
                width = cropInfo.ImageViewWidthdp;
                heigh = cropInfo.ImageViewHeightdp;
            } else if (cropType == 3) {
                width = cropInfo.ImageViewWidthPx;
                heigh = cropInfo.ImageViewHeightPx;
            }
            // The dp values are used as pixel counts with no density conversion: a type-2 entry of
            // 259 by 377 gives a 259x377 bitmap, and a type-3 entry of 800 by 800 gives 800x800.
            // The last argument turns on bilinear filtering.
            return Bitmap.createScaledBitmap(bitmap, width, heigh, true);
        }
        return bitmap;
    }

    /**
     * 保存图片
     */
    @SuppressLint("CheckResult")
    public void saveToLocal(CropInfo cropInfo, Bitmap bitmap, boolean isForcePay, boolean isJpg) {
        // The emitter sends one path and never calls onComplete. A runtime exception thrown by
        // scaling, saving or scanning reaches the error consumer instead of the success consumer.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) {
                Bitmap transedBitmap = scaleBitmap(cropInfo, bitmap);
                // The isJpg flag picks only the file suffix here.
                String postfix = isJpg ? ".jpg" : ".png";
                // The name uses milliseconds, e.g. 12345678 ms gives belbenor_12345678.jpg.
                String scanPath = FileUtils.SAVE_DIR + File.separator + "belbenor_" + System.currentTimeMillis() + postfix;
                BitmapUtils.saveBitmap(transedBitmap, scanPath);
                MediaScanner.scanFiles(GlobalApplication.getContext(), new String[]{scanPath}, false);
                emitter.onNext(scanPath);
            }
        }).compose(getLifecycleProvider().bindToLifecycle()).compose(RxUtils.schedulersTransformer()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String path) {
                // savedPath and saved are set before the TextItem carrying the path goes out on
                // RxBus, so any listener on that item already sees them updated.
                savedPath.set(path);
                saved.set(true);
                TextItem item = new TextItem();
                item.text = path;
                RxBus.getDefault().post(item);
                //如果不是强制收费, 不是VIP 才扣次数
                if (!isForcePay && !VipInfoManager.getInstance().hasValidVip()) {
                    VipService.consumeMatting(UserInfoManager.getInstance().getUserInfo());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // On failure the error is logged and a toast is shown; saved is left unchanged and
                // nothing is deducted.
                Logger.error(throwable, tag + " saveToLocal exception:");
                MessageToaster.showMessage(GlobalApplication.getContext(), StringIds.main_locate_fail);
            }
        });
    }

    /**
     * Set by registerRxBus and passed to RxSubscriptions.remove in removeRxBus, so the two must be
     * called as a pair.
     */
    private Disposable cropInfoSubscription;

    @Override
    public void registerRxBus() {
        super.registerRxBus();

        // Each CropInfo received here replaces cropInfo. The Disposable is kept so that removeRxBus() can
        // hand it to RxSubscriptions.remove.
        cropInfoSubscription = RxBus.getDefault().toObservable(CropInfo.class).subscribe(new Consumer<CropInfo>() {
            @Override
            public void accept(CropInfo cropInfo) throws Exception {
                AdjustDimensionViewModel.this.cropInfo.set(cropInfo);
            }
        });
        RxSubscriptions.add(cropInfoSubscription);
    }

    @Override
    public void removeRxBus() {
        super.removeRxBus();
        RxSubscriptions.remove(cropInfoSubscription);
    }

    @Override
    public void loadImage(ImageView view, Object o) {
        // A null view or object does nothing. Any object that is neither a String nor a Bitmap is
        // ignored as well.
        if (view != null && o != null) {
            if (o instanceof String) {
                Glide.with(getContext()).load((String) o).into(view);
            } else if (o instanceof Bitmap) {
                view.setImageBitmap((Bitmap) o);
            }
        }
    }
}
