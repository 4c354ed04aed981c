/*
 * Loads one full-screen or interstitial ad from one of three ad SDKs and shows it as soon as it is
 * ready. The SDK used depends on which show method the caller invokes. Each show method reads the
 * position id stored by setAdIds and starts a load. The SDK callbacks then display the ad, report
 * load success or failure to the optional AdLoadCallback and record events through TrackHelper,
 * tagged with the scene given at construction. The ResultCallback gets false when loading fails
 * and true when the shown ad is closed. The latest ad objects are kept in fields so the destroy
 * and clear methods can release them, and setAdIds must run before any show method or the position
 * id passed is null.
 */
package app.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.mobile.ads.track.ShowTrackFilter;
import com.pelnemex.mobile.ads.track.TrackHelper;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.qq.e.ads.interstitial3.ExpressInterstitialAD;
import com.qq.e.ads.interstitial3.ExpressInterstitialAdListener;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.util.AdError;

import ads.slot.AdsSlotManager;

public class FullScreenAdLoader {
    private String logTag = "FullScreenAds";

    /**
     * Scene label fixed at construction and sent with every tracking event.
     */
    private String scene;
    /**
     * Set only by setAdIds. Each show method copies its id into posId at call time, but the
     * tracking calls read the field when a callback fires, so calling setAdIds during a load makes
     * the two values differ.
     */
    private String pangleCodeId, baiduPosId, tencentPosId;

    /**
     * Holds the loaded ad between onFullScreenVideoAdLoad and onFullScreenVideoCached; it is
     * nulled once shown or by clearPangleAd.
     */
    private TTFullScreenVideoAd pangleAd;
    /**
     * Latest interstitial created by showBaiduInterstitial; the delayed second load compares
     * against it to detect replacement or destruction.
     */
    private InterstitialAd baiduAd;
    /**
     * Latest ad created by showTencentFullScreen; only destroyTencentAd reads it.
     */
    private ExpressInterstitialAD tencentAd;

    public FullScreenAdLoader(String scene) {
        this.scene = scene;
    }

    /**
     * Receives false on a load error and true when the ad is closed; callers may pass null because
     * notifyResult skips it.
     */
    public interface ResultCallback {
        void onResult(boolean result);
    }

    /**
     * Runs in two stages: onFullScreenVideoAdLoad attaches the interaction listener and stores the
     * ad, then onFullScreenVideoCached shows it. Load success is reported only at the cached
     * stage.
     */
    public void showPangleFullScreen(final Activity activity, final ResultCallback resultCallback, final TrackHelper.AdLoadSeq adLoadSeq, final AdLoadCallback adLoadCallback) {
        final String posId= pangleCodeId;
        final TTAdManager ttAdManager = TTAdSdk.getAdManager();
        final TTAdNative mTTAdNative = ttAdManager.createAdNative(activity);
        ttAdManager.requestPermissionIfNecessary(activity);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setExpressViewAcceptedSize(500, 500)
                .setOrientation(TTAdConstant.VERTICAL)
                .build();

        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                Logger.d(logTag, "loadFullScreenTTAd onError code=" + i + ", msg=" + s);

                // A load error reports false to both callbacks and records the failure with the
                // SDK message s as the reason.
                notifyResult(resultCallback, false);

                notifyLoad(adLoadCallback, adLoadSeq, false);

                TrackHelper.trackAdLoadFail(TrackHelper.AdPlatform.pangle, scene, AdsSlotManager.getInstance().getTtAppSid(), pangleCodeId, TrackHelper.AdType.full_video, TrackHelper.AdStatus.fail, adLoadSeq, s);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd fullVideoAd) {
                Logger.d(logTag, "loadFullScreenTTAd onFullScreenVideoAdLoad");

                // The listener is attached before the ad is stored, so it is in place before
                // onFullScreenVideoCached shows the ad and show, click and close events are not
                // missed.
                setupPangleListener(fullVideoAd, resultCallback);

                pangleAd = fullVideoAd;
            }

            @Override
            public void onFullScreenVideoCached() {
                Logger.d(logTag, "loadFullScreenTTAd onFullScreenVideoCached");

                // pangleAd is null here if clearPangleAd ran between load and cache, or if the
                // cache callback repeats; the caller then gets false, while the load is still
                // reported as successful below.
                if (pangleAd == null) {
                    notifyResult(resultCallback, false);
                } else {
                    pangleAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                    // Clearing after showing means a second cache callback finds null and reports
                    // false instead of showing the same ad again.
                    pangleAd = null;
                }

                notifyLoad(adLoadCallback, adLoadSeq, true);
                TrackHelper.trackAdLoad(TrackHelper.AdPlatform.pangle, scene, AdsSlotManager.getInstance().getTtAppSid(), pangleCodeId, TrackHelper.AdType.full_video, TrackHelper.AdStatus.success, adLoadSeq);
            }
        });
    }

    /**
     * Creates a new interstitial on each call, loads it and shows it from onAdReady, then runs one
     * extra load 1000 ms later if the ad is still not ready.
     */
    public void showBaiduInterstitial(final Activity activity, final ResultCallback resultCallback, final TrackHelper.AdLoadSeq adLoadSeq, final AdLoadCallback adLoadCallback) {
        final String posId = baiduPosId;
        final InterstitialAd interstitialAd = new InterstitialAd(activity, posId);
        // A one-element array lets the listener and the delayed Runnable share a mutable flag from
        // an effectively final local. The flag stops a second onAdReady, for example after the
        // extra load, from showing the ad twice.
        final boolean[] ready = {false};
        interstitialAd.setListener(new InterstitialAdListener() {
            @Override
            public void onAdClick(InterstitialAd interstitialAd) {
                Logger.d(logTag, "showFullScreenBDAd onAdClick");

                TrackHelper.trackAdAction(TrackHelper.AdPlatform.baidu, scene, AdsSlotManager.getInstance().getBdAppSid(), baiduPosId, TrackHelper.AdType.interstitial, TrackHelper.AdAction.click, TrackHelper.AdStatus.success);
            }

            @Override
            public void onAdDismissed() {
                Logger.d(logTag, "showFullScreenBDAd onAdDismissed");

                // True is reported on dismissal, not on presentation, so the caller hears back
                // only after the user leaves the ad.
                notifyResult(resultCallback, true);
            }

            @Override
            public void onAdFailed(String s) {
                Logger.d(logTag, "loadFullScreenBDAd onAdFailed reason=" + s);

                // This can fire for the first load or the extra one, and each time it reports
                // false to both callbacks.
                notifyResult(resultCallback, false);

                notifyLoad(adLoadCallback, adLoadSeq, false);

                TrackHelper.trackAdLoadFail(TrackHelper.AdPlatform.baidu, scene, AdsSlotManager.getInstance().getBdAppSid(), baiduPosId, TrackHelper.AdType.interstitial, TrackHelper.AdStatus.fail, adLoadSeq, s);
            }

            @Override
            public void onAdPresent() {
                Logger.d(logTag, "showFullScreenBDAd onAdPresent");

                TrackHelper.trackAdAction(TrackHelper.AdPlatform.baidu, scene, AdsSlotManager.getInstance().getBdAppSid(), baiduPosId, TrackHelper.AdType.interstitial, TrackHelper.AdAction.show, TrackHelper.AdStatus.success);
            }

            @Override
            public void onAdReady() {
                Logger.d(logTag, "loadFullScreenBDAd onAdReady");
                if (ready[0]) {
                    return;
                }
                ready[0] = true;

                interstitialAd.showAd(activity);

                notifyLoad(adLoadCallback, adLoadSeq, true);

                TrackHelper.trackAdLoad(TrackHelper.AdPlatform.baidu, scene, AdsSlotManager.getInstance().getBdAppSid(), baiduPosId, TrackHelper.AdType.interstitial, TrackHelper.AdStatus.success, adLoadSeq);
            }
        });
        // The field is set right after loadAd. The delayed check compares against it, so
        // destroyBaiduAd or a newer showBaiduInterstitial call cancels the pending extra load.
        interstitialAd.loadAd();
        this.baiduAd = interstitialAd;

        // 延迟一秒后再次加载
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The second load runs only if the ad is not ready yet and is still the current,
                // undestroyed instance.
                if (!ready[0] && baiduAd == interstitialAd) {
                    interstitialAd.loadAd();
                }
            }
        }, 1000);
    }

    /**
     * Builds the ad with its listener, stores it in a holder, sets video options and loads it. The
     * ad is shown from onAdLoaded, and the result is reported on close or error.
     */
    public void showTencentFullScreen(final Activity activity, final ResultCallback resultCallback, final TrackHelper.AdLoadSeq adLoadSeq, final AdLoadCallback adLoadCallback) {
        final String posId = tencentPosId;

        // A holder array is needed because the listener is passed into the constructor, and an
        // anonymous class cannot capture a local that is still being initialised; it is filled
        // right after construction.
        final ExpressInterstitialAD[] loadedAdHolder = new ExpressInterstitialAD[1];
        ExpressInterstitialAD interstitial = new ExpressInterstitialAD(activity, posId, new ExpressInterstitialAdListener() {
            @Override
            public void onError(AdError error) {
                Logger.d(logTag, "loadFullScreenUNAd onError");

                notifyResult(resultCallback, false);

                notifyLoad(adLoadCallback, adLoadSeq, false);

                // The failure is tracked with error.getErrorMsg() as the reason, after false goes
                // to both callbacks.
                TrackHelper.trackAdLoadFail(TrackHelper.AdPlatform.tencent, scene, AdsSlotManager.getInstance().getUnAppSid(), tencentPosId, TrackHelper.AdType.full_video, TrackHelper.AdStatus.fail, adLoadSeq, error.getErrorMsg());
            }

            @Override
            public void onAdLoaded() {
                Logger.d(logTag, "loadFullScreenUNAd onAdLoaded");

                // The ad shown is the instance created by this call, which is stored in the holder
                // right after construction.
                ExpressInterstitialAD ad = loadedAdHolder[0];
                // The holder is null only until the assignment that follows construction.
                if (ad != null) {
                    // checkValidity is only logged; the ad is shown whatever it returns.
                    Logger.d(logTag, "loadFullScreenUNAd onAdLoaded valid=" + ad.checkValidity());
                    ad.showFullScreenAD(activity);
                }

                // Load success is reported even when the holder was empty and nothing was shown.
                notifyLoad(adLoadCallback, adLoadSeq, true);
                TrackHelper.trackAdLoad(TrackHelper.AdPlatform.tencent, scene, AdsSlotManager.getInstance().getUnAppSid(), tencentPosId, TrackHelper.AdType.full_video, TrackHelper.AdStatus.success, adLoadSeq);
            }

            @Override
            public void onVideoCached() {
                Logger.d(logTag, "loadFullScreenUNAd onVideoCached");
            }

            @Override
            public void onShow() {
                Logger.d(logTag, "showFullScreenUNAd onShow");
            }

            @Override
            public void onExpose() {
                Logger.d(logTag, "showFullScreenUNAd onExpose");

                TrackHelper.trackAdAction(TrackHelper.AdPlatform.tencent, scene, AdsSlotManager.getInstance().getUnAppSid(), tencentPosId, TrackHelper.AdType.full_video, TrackHelper.AdAction.show, TrackHelper.AdStatus.success);
            }

            @Override
            public void onClick() {
                Logger.d(logTag, "showFullScreenUNAd onClick");

                TrackHelper.trackAdAction(TrackHelper.AdPlatform.tencent, scene, AdsSlotManager.getInstance().getUnAppSid(), tencentPosId, TrackHelper.AdType.full_video, TrackHelper.AdAction.click, TrackHelper.AdStatus.success);
            }

            @Override
            public void onClose() {
                Logger.d(logTag, "showFullScreenUNAd onClose");

                // True on close is the only success signal to the ResultCallback on this path;
                // onShow and onVideoComplete only log.
                notifyResult(resultCallback, true);
            }

            @Override
            public void onVideoComplete() {
                Logger.d(logTag, "showFullScreenUNAd onVideoComplete");
            }
        });
        loadedAdHolder[0] = interstitial;

        interstitial.setVideoOption(new VideoOption2.Builder()
                .setAutoPlayMuted(true)
                .setDetailPageMuted(true)
                .setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.ALWAYS)
                .setMaxVideoDuration(0)     // 设置返回视频的最大时长
                .setMinVideoDuration(0)     // 设置返回视频的最小时长
                .build());

        interstitial.loadFullScreenAD();
        // Assigned after starting the load; onAdLoaded does not read this field.
        this.tencentAd = interstitial;
    }

    /**
     * Replaces all three ids at once, nulls included. This affects later show calls and the
     * tracking of callbacks still pending.
     */
    public void setAdIds(String pangleCodeId, String baiduPosId, String tencentPosId) {
        this.pangleCodeId = pangleCodeId;
        this.baiduPosId = baiduPosId;
        this.tencentPosId = tencentPosId;
    }

    /**
     * Tracks show, bar click and skip for the Pangle ad and reports true on close. onVideoComplete
     * only logs, so skipped and completed videos both end in true.
     */
    private void setupPangleListener(final TTFullScreenVideoAd ad, final ResultCallback callback) {
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                Logger.d(logTag, "showFullScreenTTAd onAdShow");

                // Show is tracked only when ShowTrackFilter accepts this ad; clicks and skips are
                // tracked every time.
                if (ShowTrackFilter.shouldTrack(ad)) {
                    TrackHelper.trackAdAction(TrackHelper.AdPlatform.pangle, scene, AdsSlotManager.getInstance().getTtAppSid(), pangleCodeId, TrackHelper.AdType.full_video, TrackHelper.AdAction.show, TrackHelper.AdStatus.success);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                Logger.d(logTag, "showFullScreenTTAd onAdVideoBarClick");

                TrackHelper.trackAdAction(TrackHelper.AdPlatform.pangle, scene, AdsSlotManager.getInstance().getTtAppSid(), pangleCodeId, TrackHelper.AdType.full_video, TrackHelper.AdAction.click, TrackHelper.AdStatus.success);
            }

            @Override
            public void onAdClose() {
                Logger.d(logTag, "showFullScreenTTAd onAdClose");

                notifyResult(callback, true);
            }

            @Override
            public void onVideoComplete() {
                Logger.d(logTag, "showFullScreenTTAd onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                Logger.d(logTag, "showFullScreenTTAd onSkippedVideo");

                TrackHelper.trackAdAction(TrackHelper.AdPlatform.pangle, scene, AdsSlotManager.getInstance().getTtAppSid(), pangleCodeId, TrackHelper.AdType.full_video, TrackHelper.AdAction.skip, TrackHelper.AdStatus.success);
            }
        });
    }

    /**
     * Null-safe, and it may run more than once per show call, for example when both Baidu loads
     * fail.
     */
    private void notifyResult(ResultCallback resultCallback, boolean r) {
        if (resultCallback != null) {
            resultCallback.onResult(r);
        }
    }

    /**
     * Passes adLoadSeq through unchanged so the caller can match the result to the request it
     * started.
     */
    private void notifyLoad(AdLoadCallback callback, TrackHelper.AdLoadSeq adLoadSeq, boolean isSuccess) {
        if (callback != null) {
            callback.onLoadResult(adLoadSeq, isSuccess);
        }
    }

    /**
     * Exceptions from destroy are printed and swallowed, and the field is nulled either way. A
     * pending Baidu extra load then fails its identity check, and repeat calls do nothing.
     */
    public void destroyBaiduAd() {
        if (baiduAd == null) {
            return;
        }
        try {
            baiduAd.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        baiduAd = null;
    }

    /**
     * Drops the reference without destroying the ad, so a later cache callback reports false
     * instead of showing.
     */
    public void clearPangleAd() {
        pangleAd = null;
    }

    /**
     * Same pattern as destroyBaiduAd: errors are printed, the field is always nulled, and calling
     * it again does nothing.
     */
    public void destroyTencentAd() {
        if (tencentAd == null) {
            return;
        }

        try {
            tencentAd.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        tencentAd = null;
    }
}
