/*
 * Shows an interstitial ad by trying the slot's platforms in sequence order through one
 * InterstitialAdManager, and tells the caller through CloseCallback when it is done. A failed load
 * recurses to the next step, and a successful load sets loaded. After that, the platform's result
 * callback triggers the close. Running out of steps closes straight away, so the caller is not
 * left waiting when no platform loads.
 */
package ads.slot.logic;

import android.app.Activity;

import ads.slot.AdsSlotManager;

import app.ads.banner.AdLoadCallback;
import app.ads.banner.InterstitialAdManager;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.mobile.ads.strategy.bean.SlotInfo;
import com.pelnemex.mobile.ads.track.TrackHelper;

public class InteractionAdLogic {
    private String TAG = "InteractionAdLogic";
    private SlotInfo slotInfo;
    private InterstitialAdManager loader;
    /**
     * Shared by every attempt and never reset, so one success makes all later results on this
     * instance close.
     */
    private boolean loaded = false;

    public InteractionAdLogic(String adId) {
        this(adId, AdsSlotManager.getInstance().getSlotInfo(adId));
    }

    public InteractionAdLogic(String adId, SlotInfo slotInfo) {
        this.slotInfo = slotInfo;
        // Construction only sets ids; nothing loads until show.
        this.loader = new InterstitialAdManager(adId);
        if (slotInfo != null) {
            loader.setSlotIds(slotInfo.getTTSlotId(), slotInfo.getBDSlotId(), slotInfo.getUNSlotId());
        }
    }

    private void notifyClose(CloseCallback closeCallback) {
        if (closeCallback != null) {
            closeCallback.onClose();
        }
    }

    private void loadPlatform(final Activity context, final CloseCallback closeCallback, TrackHelper.AdLoadSeq adLoadSeq) {
        // A null step means the sequence has no successor; closing here ends the flow after the
        // last failure.
        if (adLoadSeq == null) { //加载完成。
            notifyClose(closeCallback);
            return;
        }
        // 1-based mapping: step value 1 reads index 0 of the platform list.
        int platformIndex = adLoadSeq.getValue() - 1;
        // A step past the list also closes, for example step 3 when only two platforms are
        // configured.
        if (platformIndex >= slotInfo.getPlatforms().size()) {
            notifyClose(closeCallback);
            return;
        }
        InterstitialAdManager.AdResultCallback resultCallback = new InterstitialAdManager.AdResultCallback() {
            @Override
            public void onResult(boolean showed) {
                Logger.info(TAG, "InteractionAds.CallBack onAdFinish showed=" + showed);
                // Ignored before any load has succeeded, so an early result from a failing
                // platform does not end the flow.
                if (loaded) {//成功了，而且已经加载完成才关闭。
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
                    // Retrying with the next step keeps one pass over the list per show call.
                    loadPlatform(context, closeCallback, adLoadSeq.nextAdLoadSeq());
                }
            }
        };
        SlotInfo.PlatformsBean platformsBean = slotInfo.getPlatforms().get(platformIndex);
        if (platformsBean.isTTAd()) {
            loader.loadPangleAd(context, resultCallback, adLoadSeq, loadCallback);
        } else if (platformsBean.isBDAd()) {
            loader.loadBaiduAd(context, resultCallback, adLoadSeq, loadCallback);
        } else if (platformsBean.isUNAd()) {
            loader.loadTencentAd(context, resultCallback, adLoadSeq, loadCallback);
        } else {
            // An entry of unknown kind costs no network load; the next step is tried directly.
            loadPlatform(context, closeCallback, adLoadSeq.nextAdLoadSeq());
        }
    }

    public void destroy() {
        loader.destroyPangleAd();
        loader.destroyBaiduAd();
        loader.destroyTencentAd();
    }

    public boolean show(Activity context, CloseCallback closeCallback) {
        // With no slot or an empty platform list nothing is loaded and closeCallback is never
        // called.
        if (slotInfo == null || slotInfo.getPlatforms() == null || slotInfo.getPlatforms().size() <= 0) {
            return false;
        }
        loadPlatform(context, closeCallback, TrackHelper.AdLoadSeq.one);
        return true;
    }

    public interface CloseCallback {
        void onClose();
    }
}
