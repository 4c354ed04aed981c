/*
 * Shows a splash ad inside the given ViewGroup by trying the slot's platforms in sequence order
 * through one SplashAds loader, then calls the caller's CloseCallback. A failed load recurses to
 * the next step, and a successful one sets loaded, after which the splash's finish listener
 * closes. Exhausting the steps closes at once. The flag is shared by all attempts of one instance.
 */
package ads.slot.logic;

import android.app.Activity;
import android.view.ViewGroup;

import ads.slot.AdsSlotManager;

import app.ads.banner.AdLoadCallback;
import app.ads.banner.SplashAds;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.mobile.ads.strategy.bean.SlotInfo;
import com.pelnemex.mobile.ads.track.TrackHelper;

public class SplashAdLogic {
    private String TAG = "SplashAdLogic";
    private SlotInfo slotInfo;
    private SplashAds loader;
    /**
     * Never reset, so after one success on this instance every later finish event closes.
     */
    private boolean loaded = false;

    public SplashAdLogic(String adId) {
        // The slot comes from AdsSlotManager; a missing slot makes show return false.
        this(adId, AdsSlotManager.getInstance().getSlotInfo(adId));
    }

    public SplashAdLogic(String adId, SlotInfo slotInfo) {
        this.slotInfo = slotInfo;
        this.loader = new SplashAds(adId);
        if (slotInfo != null) {
            loader.setAdIds(slotInfo.getTTSlotId(), slotInfo.getBDSlotId(), slotInfo.getUNSlotId());
        }
    }

    private void loadPlatform(final Activity context, final ViewGroup viewGroup, final CloseCallback closeCallback, TrackHelper.AdLoadSeq adLoadSeq) {
        // No further step exists, so the caller is told to close after the last failure.
        if (adLoadSeq == null) { //加载完成。
            notifyClose(closeCallback);
            return;
        }
        // Steps are 1-based: a step value of 2 reads getPlatforms().get(1).
        int platformIndex = adLoadSeq.getValue() - 1;
        // A step past the list also closes, for example step 2 with only one platform.
        if (platformIndex >= slotInfo.getPlatforms().size()) {
            notifyClose(closeCallback);
            return;
        }
        SplashAds.OnFinishListener finishListener = new SplashAds.OnFinishListener() {
            @Override
            public void onFinish(boolean showed) {
                Logger.info(TAG, "SplashAds.CallBack onSplashAdClosed showed=" + showed);
                // A finish event before any successful load is ignored; closing then comes from
                // the failure chain running out.
                if (loaded) { //成功了，而且已经加载完成才关闭。
                    notifyClose(closeCallback);
                }
            }
        };
        AdLoadCallback loadCallback = new AdLoadCallback() {
            @Override
            public void onLoadResult(TrackHelper.AdLoadSeq adLoadSeq, boolean success) {
                Logger.info(TAG, "LoadCallback loadFinish adLoadSeq=" + adLoadSeq + ", success=" + success);
                if (success) { //成功了
                    loaded = true;
                } else {  //出错，继续加载。
                    // Advancing one step per failure tries each platform at most once per show
                    // call.
                    loadPlatform(context, viewGroup, closeCallback, adLoadSeq.nextAdLoadSeq());
                }
            }
        };
        SlotInfo.PlatformsBean platformsBean = slotInfo.getPlatforms().get(platformIndex);
        if (platformsBean.isTTAd()) {
            loader.loadPangleSplash(context, viewGroup, finishListener, adLoadSeq, loadCallback);
        } else if (platformsBean.isBDAd()) {
            loader.loadBaiduSplash(context, viewGroup, finishListener, adLoadSeq, loadCallback);
        } else if (platformsBean.isUNAd()) {
            loader.loadTencentSplash(context, viewGroup, finishListener, adLoadSeq, loadCallback);
        } else {
            // A platform of unknown kind is skipped without a load.
            loadPlatform(context, viewGroup, closeCallback, adLoadSeq.nextAdLoadSeq());
        }
    }

    private void notifyClose(CloseCallback closeCallback) {
        // Null-tolerant, so callers may omit the callback.
        if (closeCallback != null) {
            closeCallback.onClose();
        }
    }

    public void destroy() {
        loader.destroyBaiduSplash();
    }

    public boolean show(Activity context, ViewGroup viewGroup, CloseCallback closeCallback) {
        // Returning false means nothing is loaded and closeCallback is never called.
        if (slotInfo == null || slotInfo.getPlatforms() == null || slotInfo.getPlatforms().size() <= 0) {
            return false;
        }
        loadPlatform(context, viewGroup, closeCallback, TrackHelper.AdLoadSeq.one);
        return true;
    }

    public interface CloseCallback {
        void onClose();
    }
}
