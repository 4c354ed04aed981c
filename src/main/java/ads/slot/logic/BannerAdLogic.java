/*
 * Shows a banner by trying the ad platforms listed in a slot's SlotInfo one after another until
 * one loads. show starts at the first sequence step, and loadPlatform maps each step to a platform
 * entry and calls the matching BannerAdView loader. On a failed load, loadPlatform recurses with
 * the next step. One loader instance serves every attempt and is torn down by destroy.
 */
package ads.slot.logic;

import android.app.Activity;
import android.view.ViewGroup;

import ads.slot.AdsSlotManager;

import app.ads.banner.AdLoadCallback;
import app.ads.banner.BannerAdView;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.mobile.ads.strategy.bean.SlotInfo;
import com.pelnemex.mobile.ads.track.TrackHelper;

public class BannerAdLogic {
    private String TAG = "BannerAdLogic";
    private SlotInfo slotInfo;
    private boolean loaded;
    private BannerAdView loader;

    public BannerAdLogic(String adId) {
        // Takes the slot from AdsSlotManager; an unknown id leaves slotInfo null, and show then
        // returns false.
        this(adId, AdsSlotManager.getInstance().getSlotInfo(adId));
    }

    public BannerAdLogic(String adId, SlotInfo slotInfo) {
        this.slotInfo = slotInfo;
        this.loader = new BannerAdView(adId);
        if (slotInfo != null) {
            // All three platform ids are set, whichever platforms the list names.
            loader.setAdCodeIds(slotInfo.getTTSlotId(), slotInfo.getBDSlotId(), slotInfo.getUNSlotId());
        }
    }

    private void loadPlatform(final Activity context, final ViewGroup viewGroup, TrackHelper.AdLoadSeq adLoadSeq) {
        if (adLoadSeq == null) return;
        // Steps are 1-based: a step whose getValue() is 2 reads getPlatforms().get(1).
        int platformIndex = adLoadSeq.getValue() - 1;
        // Running past the list ends the chain without any callback, as does a null step above.
        if (platformIndex >= slotInfo.getPlatforms().size()) return;
        AdLoadCallback loadCallback = new AdLoadCallback() {
            @Override
            public void onLoadResult(TrackHelper.AdLoadSeq adLoadSeq, boolean success) {
                Logger.info(TAG, "LoadCallback loadFinish adLoadSeq=" + adLoadSeq + ", success=" + success);
                if (success) { //成功了
                    loaded = true;
                } else {  //出错，继续加载。
                    // Recursion passes the failed step's successor, so each platform is tried at
                    // most once per show call.
                    loadPlatform(context, viewGroup, adLoadSeq.nextAdLoadSeq());
                }
            }
        };
        SlotInfo.PlatformsBean platformsBean = slotInfo.getPlatforms().get(platformIndex);
        if (platformsBean.isTTAd()) {
            loader.loadPangleBanner(context, viewGroup, adLoadSeq, loadCallback);
        } else if (platformsBean.isBDAd()) {
            loader.loadBaiduBanner(context, viewGroup, adLoadSeq, loadCallback);
        } else if (platformsBean.isUNAd()) {
            loader.loadTencentBanner(context, viewGroup, adLoadSeq, loadCallback);
        } else {
            // An entry that matches none of the three kinds is skipped and the next step is tried
            // at once.
            loadPlatform(context, viewGroup, adLoadSeq.nextAdLoadSeq());
        }
    }

    public void destroy() {
        loader.destroyPangleAd();
        loader.destroyBaiduAd();
        loader.destroyTencentAd();
    }

    public boolean show(Activity context, ViewGroup viewGroup) {
        // This guard lets loadPlatform use slotInfo and its platform list without null checks.
        if (slotInfo == null || slotInfo.getPlatforms() == null || slotInfo.getPlatforms().size() <= 0) {
            return false;
        }
        loadPlatform(context, viewGroup, TrackHelper.AdLoadSeq.one);
        return true;
    }
}
