/*
 * Shows a full-screen ad by walking the slot's platform list in sequence order, trying each until
 * one loads, and calls the caller's CloseCallback when the flow ends. The load callback moves on
 * to the next platform after a failure and sets loaded after a success. The result callback closes
 * only once some load has succeeded, while running out of platforms closes at once. loaded is
 * shared by every attempt made through one instance.
 */
package ads.slot.logic;

import android.app.Activity;

import ads.slot.AdsSlotManager;

import app.ads.banner.AdLoadCallback;
import app.ads.banner.FullScreenAdLoader;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.mobile.ads.strategy.bean.SlotInfo;
import com.pelnemex.mobile.ads.track.TrackHelper;

public class FullScreenAdLogic {
    private String TAG = "FullScreenAdLogic";
    private SlotInfo slotInfo;
    private FullScreenAdLoader loader;
    /**
     * Never reset, so after one successful load every later result callback on this instance
     * closes.
     */
    private boolean loaded = false;

    public FullScreenAdLogic(String adId) {
        this(adId, AdsSlotManager.getInstance().getSlotInfo(adId));
    }

    public FullScreenAdLogic(String adId, SlotInfo slotInfo) {
        this.slotInfo = slotInfo;
        this.loader = new FullScreenAdLoader(adId);
        if (slotInfo != null) {
            loader.setAdIds(slotInfo.getTTSlotId(), slotInfo.getBDSlotId(), slotInfo.getUNSlotId());
        }
    }

    /**
     * Null-tolerant, so callers may pass no callback.
     */
    private void notifyClose(CloseCallback closeCallback) {
        if (closeCallback != null) {
            closeCallback.onClose();
        }
    }

    private void loadPlatform(final Activity context, final CloseCallback closeCallback, TrackHelper.AdLoadSeq adLoadSeq) {
        // Reached when nextAdLoadSeq has no further step; the caller is still told to close, so it
        // does not wait forever.
        if (adLoadSeq == null) { //加载完成。
            notifyClose(closeCallback);
            return;
        }
        // Steps are 1-based: a step value of 3 reads getPlatforms().get(2), and with a two-entry
        // list the flow closes instead.
        int platformIndex = adLoadSeq.getValue() - 1;
        if (platformIndex >= slotInfo.getPlatforms().size()) {
            notifyClose(closeCallback);
            return;
        }
        FullScreenAdLoader.ResultCallback resultCallback = new FullScreenAdLoader.ResultCallback() {
            @Override
            public void onResult(boolean showed) {
                Logger.info(TAG, "FullScreenAds.CallBack onAdFinish showed=" + showed);
                // A result that arrives before any successful load does not close; closing is then
                // left to the failure chain reaching its end.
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
                    // Each failure advances one step, so every platform is tried at most once per
                    // show call.
                    loadPlatform(context, closeCallback, adLoadSeq.nextAdLoadSeq());
                }
            }
        };
        SlotInfo.PlatformsBean platformsBean = slotInfo.getPlatforms().get(platformIndex);
        if (platformsBean.isTTAd()) {
            loader.showPangleFullScreen(context, resultCallback, adLoadSeq, loadCallback);
        } else if (platformsBean.isBDAd()) {
            loader.showBaiduInterstitial(context, resultCallback, adLoadSeq, loadCallback);
        } else if (platformsBean.isUNAd()) {
            loader.showTencentFullScreen(context, resultCallback, adLoadSeq, loadCallback);
        } else {
            // Unrecognised platform kinds are skipped without any load call.
            loadPlatform(context, closeCallback, adLoadSeq.nextAdLoadSeq());
        }
    }

    public void destroy() {
        // Releases the ads of all three platforms, whichever one was actually used.
        loader.clearPangleAd();
        loader.destroyBaiduAd();
        loader.destroyTencentAd();
    }

    public boolean show(Activity context, CloseCallback closeCallback) {
        // When this returns false, no callback fires at all, closeCallback included.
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
