/*
 * Shows a rewarded video by trying the slot's platforms in sequence order, passing the same size
 * config and reward callback to each attempt. A failed load moves on to the next platform, and a
 * successful one sets rewarded. Unlike the full-screen flows, nothing here reports the end of the
 * chain, so the caller hears back only through the RewardCallback handed to the loader.
 * showDefault supplies a fixed CustomAdConfig and delegates to show.
 */
package ads.slot.logic;

import android.app.Activity;

import ads.slot.AdsSlotManager;

import app.ads.banner.AdLoadCallback;
import app.ads.banner.RewardVideoAds;

import com.pelnemex.mobile.ads.custom.CustomAdConfig;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.mobile.ads.strategy.bean.SlotInfo;
import com.pelnemex.mobile.ads.track.TrackHelper;

public class RewardVideoAdLogic {
    private String TAG = "RewardVideoAdLogic";
    private SlotInfo slotInfo;
    /**
     * Set when a platform reports a successful load, not when a reward is actually granted.
     */
    private boolean rewarded;
    private RewardVideoAds loader;

    public RewardVideoAdLogic(String adId) {
        // Unknown ids leave slotInfo null, so show and showDefault return false.
        this(adId, AdsSlotManager.getInstance().getSlotInfo(adId));
    }

    public RewardVideoAdLogic(String adId, SlotInfo slotInfo) {
        this.slotInfo = slotInfo;
        this.loader = new RewardVideoAds(adId);
        if (slotInfo != null) {
            loader.setAdIds(slotInfo.getTTSlotId(), slotInfo.getBDSlotId(), slotInfo.getUNSlotId());
        }
    }

    /**
     * adSize and rewardCallback reach every platform attempt unchanged.
     */
    private void loadPlatform(final Activity context, final CustomAdConfig adSize, final RewardVideoAds.RewardCallback rewardCallback, TrackHelper.AdLoadSeq adLoadSeq) {
        // The end of the chain, whether a null step or a step past the list, returns quietly with
        // no callback.
        if (adLoadSeq == null) return;
        // Steps are 1-based: step value 1 reads index 0.
        int platformIndex = adLoadSeq.getValue() - 1;
        if (platformIndex >= slotInfo.getPlatforms().size()) return;
        AdLoadCallback loadCallback = new AdLoadCallback() {
            @Override
            public void onLoadResult(TrackHelper.AdLoadSeq adLoadSeq, boolean success) {
                Logger.info(TAG, "LoadCallback loadFinish adLoadSeq=" + adLoadSeq + ", success=" + success);
                if (success) { //成功了
                    rewarded = true;
                } else {  //出错，继续加载。
                    // Each failure moves one step forward, so a platform is tried at most once per
                    // show call.
                    loadPlatform(context, adSize, rewardCallback, adLoadSeq.nextAdLoadSeq());
                }
            }
        };
        SlotInfo.PlatformsBean platformsBean = slotInfo.getPlatforms().get(platformIndex);
        if (platformsBean.isTTAd()) {
            loader.loadPangleRewardVideo(context, adSize, rewardCallback, adLoadSeq, loadCallback);
        } else if (platformsBean.isBDAd()) {
            loader.loadBaiduRewardVideo(context, adSize, rewardCallback, adLoadSeq, loadCallback);
        } else if (platformsBean.isUNAd()) {
            loader.loadTencentRewardVideo(context, adSize, rewardCallback, adLoadSeq, loadCallback);
        } else {
            // Unrecognised platform entries are skipped.
            loadPlatform(context, adSize, rewardCallback, adLoadSeq.nextAdLoadSeq());
        }
    }

    public boolean show(Activity context, CustomAdConfig adSize, RewardVideoAds.RewardCallback callback) {
        if (slotInfo == null || slotInfo.getPlatforms() == null || slotInfo.getPlatforms().size() <= 0) {
            return false;
        }
        loadPlatform(context, adSize, callback, TrackHelper.AdLoadSeq.one);
        return true;
    }

    public boolean showDefault(Activity context, RewardVideoAds.RewardCallback callback) {
        // Same guard as in show, so an empty config returns false before any CustomAdConfig is
        // built.
        if (slotInfo == null || slotInfo.getPlatforms() == null || slotInfo.getPlatforms().size() <= 0) {
            return false;
        }
        // Every showDefault call uses this same fixed CustomAdConfig(35, 10).
        CustomAdConfig adSize = new CustomAdConfig(35, 10);
        return show(context, adSize, callback);
    }
}
