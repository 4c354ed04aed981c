/*
 * Loads and shows a full-screen splash ad from one of three ad SDKs (Baidu, Pangle or Tencent),
 * each through its own load method, and reports load outcomes, show, click and skip events and
 * on-screen time to TrackHelper. The caller fixes placeId in the constructor, sets the per-network
 * unit IDs with setAdIds, then calls one load method with a container, a finish listener and a
 * load callback. Each SDK answers through an anonymous listener that calls notifyLoadResult with
 * the load outcome and the OnFinishListener once the splash ends or fails. The startTime field is
 * shared across networks: it is set when an ad appears and consumed by reportDuration, so
 * overlapping shows on one instance would overwrite each other's start.
 */
package app.ads.banner;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;

import ads.slot.AdsSlotManager;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.mobile.ads.track.ShowTrackFilter;
import com.pelnemex.mobile.ads.track.TrackHelper;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashLpCloseListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADZoomOutListener;
import com.qq.e.comm.util.AdError;

public class SplashAds {
    /**
     * Used as the tag for every Logger.d call in this class.
     */
    private String logTag = "SplashAds";
    /**
     * The three unit IDs stay null until setAdIds is called, and the load methods pass them on as
     * they are.
     */
    private String pangleId;
    private String tencentId;
    private String baiduId;
    /**
     * Passed unchanged to every TrackHelper call, so all events from this instance share one
     * placement.
     */
    private String placeId;
    /**
     * Holds the SDK object created by the most recent loadTencentSplash call.
     */
    private SplashAD tencentSplashAd;
    /**
     * Set by loadBaiduSplash and cleared by destroyBaiduSplash, so a non-null value means a Baidu
     * splash has not yet been released.
     */
    private SplashAd baiduSplashAd;
    /**
     * Zero means no show is waiting for a duration report; a positive value is the wall-clock
     * millisecond time at which the ad appeared.
     */
    private long startTime;

    /**
     * placeId cannot be changed after construction; each network's IDs are supplied separately.
     */
    public SplashAds(String placeId) {
        this.placeId = placeId;
    }

    /**
     * Reports how long the splash was on screen, at most once per show. Resetting startTime to 0
     * makes any further report for the same show a no-op. Integer division truncates: shown at
     * 10_000 ms and closed at 13_500 ms reports 3 seconds.
     */
    private void reportDuration(TrackHelper.AdPlatform platform, String appSid, String slotId) {
        if (startTime > 0) {
            long durationSec = (System.currentTimeMillis() - startTime) / 1000;
            TrackHelper.trackAdDuration(platform, placeId, appSid, slotId,
                    TrackHelper.AdType.splash, durationSec);
            startTime = 0;
        }
    }

    /**
     * Overwrites any earlier mark, so a second show before reportDuration runs restarts the timer.
     */
    private void markStartTime() {
        startTime = System.currentTimeMillis();
    }

    /**
     * isAd is true when a loaded splash ended (dismissed, closed, skipped or timed out) and false
     * when loading failed.
     */
    public interface OnFinishListener {
        void onFinish(boolean isAd);
    }

    /**
     * The argument order (pangle, baidu, tencent) differs from the field order, so callers must
     * match the parameter names. It must run before any load method.
     */
    public void setAdIds(String pangle, String baidu, String tencent) {
        this.pangleId = pangle;
        this.baiduId = baidu;
        this.tencentId = tencent;
    }

    // ========== 百度 ==========

    public void destroyBaiduSplash() {
        // A second call finds the field null and does nothing. An exception thrown by destroy is
        // printed and swallowed, and the field is still cleared.
        if (baiduSplashAd != null) {
            try {
                baiduSplashAd.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            baiduSplashAd = null;
        }
    }

    public void loadBaiduSplash(Activity activity, ViewGroup splashContainer, OnFinishListener listener, TrackHelper.AdLoadSeq adLoadSeq, AdLoadCallback callback) {
        // Constructing SplashAd at the end of this method starts the request, and every later step
        // happens in the listener callbacks.
        String firstChannelPosID = baiduId;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // These are raw pixel counts from DisplayMetrics, passed as the requested ad size.
        int screenWidthDp = metrics.widthPixels;
        int screenHeightDp = metrics.heightPixels;
        RequestParameters requestParameters = new RequestParameters.Builder()
                .setWidth(screenWidthDp)
                .setHeight(screenHeightDp)
                .build();
        SplashAd.setBitmapDisplayMode(16);

        SplashLpCloseListener splashAdListener = new SplashLpCloseListener() {
            // Belongs to this listener instance, so each call to loadBaiduSplash starts with it
            // false.
            private boolean dismissed;

            @Override
            public void onADLoaded() {
                Logger.d(logTag, "loadSplashBDAd onADLoaded");
                // The load callback is notified even while the activity is finishing; only the
                // tracking call is skipped then.
                notifyLoadResult(callback, adLoadSeq, true);
                if (!activity.isFinishing()) {
                    TrackHelper.trackAdLoad(TrackHelper.AdPlatform.baidu, placeId, AdsSlotManager.getInstance().getBdAppSid(), baiduId, TrackHelper.AdType.splash, TrackHelper.AdStatus.success, adLoadSeq);
                }
            }

            @Override
            public void onAdPresent() {
                Logger.d(logTag, "showSplashBDAd onAdPresent");
                // The container is made visible only once the SDK reports that the ad is on
                // screen.
                splashContainer.setVisibility(View.VISIBLE);
                markStartTime();
                TrackHelper.trackAdAction(TrackHelper.AdPlatform.baidu, placeId, AdsSlotManager.getInstance().getBdAppSid(), baiduId, TrackHelper.AdType.splash, TrackHelper.AdAction.show, TrackHelper.AdStatus.success);
            }

            @Override
            public void onAdClick() {
                Logger.d(logTag, "showSplashBDAd onAdClick");
                TrackHelper.trackAdAction(TrackHelper.AdPlatform.baidu, placeId, AdsSlotManager.getInstance().getBdAppSid(), baiduId, TrackHelper.AdType.splash, TrackHelper.AdAction.click, TrackHelper.AdStatus.success);
            }

            @Override
            public void onAdDismissed() {
                Logger.d(logTag, "showSplashBDAd onAdDismissed");
                dismissed = true;
                // finishBaidu releases the ad before notifying the listener, and the duration is
                // reported afterwards. The dismissed flag set just before makes a later onLpClosed
                // return early.
                finishBaidu(splashContainer, listener, true);
                reportDuration(TrackHelper.AdPlatform.baidu, AdsSlotManager.getInstance().getBdAppSid(), baiduId);
            }

            @Override
            public void onLpClosed() {
                Logger.d(logTag, "showSplashBDAd onLpClosed");
                // onLpClosed may follow onAdDismissed. The splash has already finished by then,
                // so nothing more is done.
                if (dismissed) {
                    return;
                }
                // When the landing page closes with no prior dismissal, the splash is treated as
                // skipped: it is finished, a skip action is tracked and the duration is reported.
                finishBaidu(splashContainer, listener, true);
                TrackHelper.trackAdAction(TrackHelper.AdPlatform.baidu, placeId, AdsSlotManager.getInstance().getBdAppSid(), baiduId, TrackHelper.AdType.splash, TrackHelper.AdAction.skip, TrackHelper.AdStatus.success);
                reportDuration(TrackHelper.AdPlatform.baidu, AdsSlotManager.getInstance().getBdAppSid(), baiduId);
            }

            @Override
            public void onAdFailed(String s) {
                Logger.d(logTag, "loadSplashBDAd onAdFailed arg=" + s);
                // On failure the listener hears false before the load callback hears false.
                // startTime was never marked, so no duration is reported.
                finishBaidu(splashContainer, listener, false);
                notifyLoadResult(callback, adLoadSeq, false);
                if (!activity.isFinishing()) {
                    TrackHelper.trackAdLoadFail(TrackHelper.AdPlatform.baidu, placeId, AdsSlotManager.getInstance().getBdAppSid(), baiduId, TrackHelper.AdType.splash, TrackHelper.AdStatus.fail, adLoadSeq, s);
                }
            }
        };
        // Storing the instance lets destroyBaiduSplash release it later, either through
        // finishBaidu or from the caller.
        baiduSplashAd = new SplashAd(activity, splashContainer, splashAdListener, firstChannelPosID, true, requestParameters);
    }

    private void finishBaidu(ViewGroup container, OnFinishListener listener, boolean success) {
        // The SDK object is released before the listener runs, so a listener that starts another
        // load sees baiduSplashAd already null.
        destroyBaiduSplash();
        if (listener != null) {
            listener.onFinish(success);
        }
    }

    // ========== 穿山甲 ==========

    public void loadPangleSplash(Activity activity, ViewGroup container, OnFinishListener listener, TrackHelper.AdLoadSeq adLoadSeq, AdLoadCallback callback) {
        String secondChannelPosId = pangleId;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int screenWidthDp = metrics.widthPixels;
        int screenHeightDp = metrics.heightPixels;
        // A new ad-native object is created for each call. The 5000 passed last is the load
        // timeout in milliseconds, after which onTimeout fires instead of onSplashAdLoad.
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(
                new AdSlot.Builder()
                        .setCodeId(secondChannelPosId)
                        .setImageAcceptedSize(screenWidthDp, screenHeightDp)
                        .build(),
                new TTAdNative.SplashAdListener() {
                    @MainThread
                    @Override
                    public void onError(int i, String s) {
                        Logger.d(logTag, "loadSplashTTAd onError code=" + i + ", msg=" + s);
                        // Same order as the Baidu path: the finish listener gets false first, then
                        // the load callback gets false.
                        finishPangle(container, listener, false);
                        notifyLoadResult(callback, adLoadSeq, false);
                        if (!activity.isFinishing()) {
                            TrackHelper.trackAdLoadFail(TrackHelper.AdPlatform.pangle, placeId, AdsSlotManager.getInstance().getTtAppSid(), pangleId, TrackHelper.AdType.splash, TrackHelper.AdStatus.fail, adLoadSeq, s);
                        }
                    }

                    @MainThread
                    @Override
                    public void onTimeout() {
                        Logger.d(logTag, "loadSplashTTAd onTimeout");
                        finishPangle(container, listener, false);
                        notifyLoadResult(callback, adLoadSeq, false);
                        if (!activity.isFinishing()) {
                            TrackHelper.trackAdLoadFail(TrackHelper.AdPlatform.pangle, placeId, AdsSlotManager.getInstance().getTtAppSid(), pangleId, TrackHelper.AdType.splash, TrackHelper.AdStatus.fail, adLoadSeq, "onTimeout");
                        }
                    }

                    @MainThread
                    @Override
                    public void onSplashAdLoad(TTSplashAd ad) {
                        Logger.d(logTag, "loadSplashTTAd onSplashAdLoad ad=" + (ad != null));
                        // A null ad returns early, so neither the finish listener nor the load
                        // callback is called for this load.
                        if (null == ad) {
                            return;
                        }
                        View view = ad.getSplashView();
                        if (!activity.isFinishing()) {
                            // Existing children are removed so that only the new splash view is
                            // shown. The interaction listener is still bound and the callback
                            // still notified when the activity is finishing.
                            container.removeAllViews();
                            container.setVisibility(View.VISIBLE);
                            container.addView(view);
                        }
                        // Listeners are bound before the load result goes out, so show and skip
                        // events after that point are not missed.
                        bindPangleAd(ad, container, listener);
                        notifyLoadResult(callback, adLoadSeq, true);
                        if (!activity.isFinishing()) {
                            TrackHelper.trackAdLoad(TrackHelper.AdPlatform.pangle, placeId, AdsSlotManager.getInstance().getTtAppSid(), pangleId, TrackHelper.AdType.splash, TrackHelper.AdStatus.success, adLoadSeq);
                        }
                    }
                },
                5000
        );
    }

    /**
     * The callbacks capture the ad, container and listener of this load, and tracking uses the
     * Pangle app sid and pangleId.
     */
    private void bindPangleAd(TTSplashAd ad, ViewGroup container, OnFinishListener listener) {
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger.d(logTag, "showSplashTTAd onAdClicked type=" + type);
                TrackHelper.trackAdAction(TrackHelper.AdPlatform.pangle, placeId, AdsSlotManager.getInstance().getTtAppSid(), pangleId, TrackHelper.AdType.splash, TrackHelper.AdAction.click, TrackHelper.AdStatus.success);
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger.d(logTag, "showSplashTTAd onAdShow type=" + type);
                markStartTime();
                // The start time is marked on every show. Only the show event itself is filtered
                // by ShowTrackFilter.
                if (ShowTrackFilter.shouldTrack(ad)) {
                    TrackHelper.trackAdAction(TrackHelper.AdPlatform.pangle, placeId, AdsSlotManager.getInstance().getTtAppSid(), pangleId, TrackHelper.AdType.splash, TrackHelper.AdAction.show, TrackHelper.AdStatus.success);
                }
            }

            @Override
            public void onAdSkip() {
                Logger.d(logTag, "showSplashTTAd onAdSkip");
                // A skip finishes with true, tracks a skip action and then reports the elapsed
                // time since the last show.
                finishPangle(container, listener, true);
                TrackHelper.trackAdAction(TrackHelper.AdPlatform.pangle, placeId, AdsSlotManager.getInstance().getTtAppSid(), pangleId, TrackHelper.AdType.splash, TrackHelper.AdAction.skip, TrackHelper.AdStatus.success);
                reportDuration(TrackHelper.AdPlatform.pangle, AdsSlotManager.getInstance().getTtAppSid(), pangleId);
            }

            @Override
            public void onAdTimeOver() {
                Logger.d(logTag, "showSplashTTAd onAdTimeOver");
                // Running out of time finishes the same way as a skip, but no skip action is
                // tracked.
                finishPangle(container, listener, true);
                reportDuration(TrackHelper.AdPlatform.pangle, AdsSlotManager.getInstance().getTtAppSid(), pangleId);
            }
        });

        // 4: download-type interaction
        if (ad.getInteractionType() == 4) {
            // Every callback is empty, so download progress is neither tracked nor passed to the
            // listener.
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {}

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {}

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {}

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {}

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {}

                @Override
                public void onInstalled(String fileName, String appName) {}
            });
        }
    }

    private void finishPangle(ViewGroup container, OnFinishListener listener, boolean success) {
        // Unlike finishBaidu this releases no SDK object; it only forwards the result.
        if (listener != null) {
            listener.onFinish(success);
        }
    }

    // ========== 腾讯 ==========

    public void loadTencentSplash(Activity activity, ViewGroup container, OnFinishListener listener, TrackHelper.AdLoadSeq adLoadSeq, AdLoadCallback callback) {
        String tertiaryChannelPosId = tencentId;
        // The Tencent splash is fetched and shown in one step at the end of this method, so load
        // and show events come through this one listener.
        SplashADZoomOutListener splashAdListener = new SplashADZoomOutListener() {
            @Override
            public void onADClicked() {
                Logger.d(logTag, "showSplashUNAd onADClicked");
                TrackHelper.trackAdAction(TrackHelper.AdPlatform.tencent, placeId, AdsSlotManager.getInstance().getUnAppSid(), tencentId, TrackHelper.AdType.splash, TrackHelper.AdAction.click, TrackHelper.AdStatus.success);
            }

            @Override
            public void onADDismissed() {
                Logger.d(logTag, "showSplashUNAd onADDismissed");
                // Dismissal finishes with true and then reports the duration measured from
                // onADPresent.
                finishTencent(container, listener, true);
                reportDuration(TrackHelper.AdPlatform.tencent, AdsSlotManager.getInstance().getUnAppSid(), tencentId);
            }

            @Override
            public void onADExposure() {
                // Exposure is only logged; the show action is tracked in onADPresent.
                Logger.d(logTag, "showSplashUNAd onADExposure");
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                Logger.d(logTag, "loadSplashUNAd onADLoaded");
                // expireTimestamp is not used; only the load outcome and the load tracking are
                // recorded.
                notifyLoadResult(callback, adLoadSeq, true);
                if (!activity.isFinishing()) {
                    TrackHelper.trackAdLoad(TrackHelper.AdPlatform.tencent, placeId, AdsSlotManager.getInstance().getUnAppSid(), tencentId, TrackHelper.AdType.splash, TrackHelper.AdStatus.success, adLoadSeq);
                }
            }

            @Override
            public void onADPresent() {
                Logger.d(logTag, "showSplashUNAd onADPresent");
                // This sets the start time that onADDismissed later turns into a duration report.
                markStartTime();
                TrackHelper.trackAdAction(TrackHelper.AdPlatform.tencent, placeId, AdsSlotManager.getInstance().getUnAppSid(), tencentId, TrackHelper.AdType.splash, TrackHelper.AdAction.show, TrackHelper.AdStatus.success);
            }

            @Override
            public void onADTick(long l) {}

            @Override
            public void onNoAD(AdError adError) {
                Logger.d(logTag, "loadSplashUNAd onNoAD errCode=" + adError.getErrorCode() + ", errMsg=" + adError.getErrorMsg());
                // No ad means the listener gets false, then the load callback gets false; tracking
                // is skipped while the activity is finishing but the error message is still
                // logged.
                finishTencent(container, listener, false);
                notifyLoadResult(callback, adLoadSeq, false);
                if (!activity.isFinishing()) {
                    TrackHelper.trackAdLoadFail(TrackHelper.AdPlatform.tencent, placeId, AdsSlotManager.getInstance().getUnAppSid(), tencentId, TrackHelper.AdType.splash, TrackHelper.AdStatus.fail, adLoadSeq, adError.getErrorMsg());
                }
            }

            @Override
            public void onZoomOut() {
                Logger.d(logTag, "showSplashUNAd onZoomOut");
            }

            @Override
            public void onZoomOutPlayFinish() {
                Logger.d(logTag, "showSplashUNAd onZoomOutPlayFinish");
            }

            @Override
            public boolean isSupportZoomOut() {
                // Returning false declines the zoom-out mode, so onZoomOut and onZoomOutPlayFinish
                // above only log.
                Logger.d(logTag, "showSplashUNAd isSupportZoomOut false");
                return false;
            }
        };
        tencentSplashAd = new SplashAD(activity, tertiaryChannelPosId, splashAdListener, 0);
        // The container's visibility is left as the caller set it, unlike the Baidu and Pangle
        // paths, which make it visible themselves.
        tencentSplashAd.fetchAndShowIn(container);
    }

    private void finishTencent(ViewGroup container, OnFinishListener listener, boolean success) {
        // Like finishPangle, this only forwards the result and releases nothing.
        if (listener != null) {
            listener.onFinish(success);
        }
    }

    private void notifyLoadResult(AdLoadCallback callback, TrackHelper.AdLoadSeq adLoadSeq, boolean success) {
        // A null callback is allowed and skipped. The outcome is paired with adLoadSeq so the
        // caller can tell which request it belongs to.
        if (callback != null) {
            callback.onLoadResult(adLoadSeq, success);
        }
    }

}
