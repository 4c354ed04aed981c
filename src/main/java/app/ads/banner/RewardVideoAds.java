/*
 * Loads and immediately shows a rewarded video from one of three ad SDKs (Baidu, Pangle or
 * Tencent), passing playback events to a RewardCallback and recording loads, shows, clicks, skips
 * and watch time through TrackHelper. setAdIds must run before any load method, because each load
 * reads its SDK's id field at call time. A load method shows the ad as soon as its SDK reports the
 * video is downloaded or cached, then reports success to the AdLoadCallback. Load failures report
 * false to both the RewardCallback and the AdLoadCallback. When the callback is an
 * ActivityRewardListener, a shared Activity lifecycle listener is registered just before showing
 * and removed on every close or failure.
 */
package app.ads.banner;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.config.AdSdkInitializer;
import ads.slot.AdsSlotManager;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.mobile.ads.custom.CustomAdConfig;
import com.pelnemex.mobile.ads.custom.CustomAdHelper;
import com.pelnemex.mobile.ads.track.ShowTrackFilter;
import com.pelnemex.mobile.ads.track.TrackHelper;
import com.baidu.mobads.rewardvideo.AbstractScreenVideoAd;
import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAdListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.Map;

/**
 * One instance serves one ad position; the SDK ad objects are kept in fields so that listener
 * methods running later can reach them.
 */
public class RewardVideoAds {
    /**
     * The three ids stay null until setAdIds runs, and the load methods hand them to the SDKs
     * unchanged.
     */
    private String tencentId;
    private String baiduId;
    private String pangleId;
    /**
     * Set once in the constructor and attached to every tracking event this instance sends.
     */
    private String adPosition;
    private String logTag = "RewardAds";
    /**
     * Replaced on each loadBaiduRewardVideo call; preloadBaiduAd and onVideoDownloadSuccess act on
     * whichever instance is stored at the time they run.
     */
    private RewardVideoAd baiduAd;
    /**
     * Holds the Pangle ad only between onRewardVideoAdLoad and onRewardVideoCached, and is cleared
     * once it is shown.
     */
    private TTRewardVideoAd pangleAd;
    private ExpressRewardVideoAD tencentAd;

    // 广告展示期间注册的 Activity 生命周期监听
    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    // 视频播放开始时间（用于计算观看时长）
    private long showStartTime;
    // 回调定义
    public interface RewardCallback {
        /**
         * Baidu's playCompletion and Tencent's onReward pass true here; Pangle passes its own
         * verification flag, which can be false.
         */
        void onRewardGranted(boolean rewarded);  // 奖励是否成功发放
        /**
         * The flag is true on any normal close and false on any load or video failure, whether or
         * not onRewardGranted was called.
         */
        void onAdClosed(boolean rewarded);  // 广告关闭
    }

    /**
     * No ids are set here, so setAdIds must follow before a load.
     */
    public RewardVideoAds(String adPosition) {
        this.adPosition = adPosition;
    }

    // 额外接收 Activity 相关事件的回调接口
    public interface ActivityRewardListener extends RewardCallback {
        /**
         * Nothing in this class calls these methods; the listener is only handed to
         * CustomAdHelper.onActivityCreated while an ad is running.
         */
        void onBindActivity(Activity activity);
        void onPlayVideo(Activity activity, int id);

        void onShowVideo(Activity activity, int id);

        void onCloseVideo();
    }

    /**
     * The field is static, so this removes the listener registered by any instance; clearing it
     * lets the next registerLifecycleCallbacks call register a new one. With nothing registered it
     * does nothing.
     */
    private void removeLifecycleCallbacks() {
        if (lifecycleCallbacks != null) {
            AdSdkInitializer.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }
    // 上报视频观看时长，每次展示结束上报一次，持续时长 = 结束时间 - 开始展示的时间
    private void reportWatchDuration(TrackHelper.AdPlatform platform, String appId, String placementId) {
        // A close with no earlier show event reports nothing. Resetting the start time to 0 means
        // a second close without a new show also reports nothing.
        if (showStartTime > 0) {
            // Integer division drops the remainder; for example, a show that lasts 15,999 ms is
            // reported as 15 seconds.
            long durationSec = (System.currentTimeMillis() - showStartTime) / 1000;
            TrackHelper.trackAdDuration(platform, adPosition, appId, placementId, TrackHelper.AdType.reward_video, durationSec);
            showStartTime = 0;
        }
    }
    /**
     * A second show event overwrites the start time, so the duration is measured from the latest
     * show.
     */
    private void markShowStart() {
        showStartTime = System.currentTimeMillis();
    }
    /**
     * Called from onRewardVideoAdLoad, which comes before onRewardVideoCached, so the listener is
     * in place before showRewardVideoAd runs.
     */
    private void bindPangleListener(TTRewardVideoAd ad, RewardCallback callback) {
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                Logger.d(logTag, "showRewardVideoTTAd onAdShow");
                markShowStart();
                // The show is tracked only when ShowTrackFilter.shouldTrack allows it for this ad.
                // The Baidu and Tencent paths track every show.
                if (ShowTrackFilter.shouldTrack(ad)) {
                    TrackHelper.trackAdAction(TrackHelper.AdPlatform.pangle, adPosition, AdsSlotManager.getInstance().getTtAppSid(), pangleId, TrackHelper.AdType.reward_video, TrackHelper.AdAction.show, TrackHelper.AdStatus.success);
                }
            }
            @Override
            public void onAdVideoBarClick() {
                Logger.d(logTag, "showRewardVideoTTAd onAdVideoBarClick");
                TrackHelper.trackAdAction(TrackHelper.AdPlatform.pangle, adPosition, AdsSlotManager.getInstance().getTtAppSid(), pangleId, TrackHelper.AdType.reward_video, TrackHelper.AdAction.click, TrackHelper.AdStatus.success);
            }
            @Override
            public void onAdClose() {
                Logger.d(logTag, "showRewardVideoTTAd onAdClose");
                // Pangle's close reports true whatever onRewardVerify said. The callback and the
                // listener removal come before the duration report.
                notifyRewardResult(callback, true);
                reportWatchDuration(TrackHelper.AdPlatform.pangle, AdsSlotManager.getInstance().getTtAppSid(), pangleId);
            }
            @Override
            public void onVideoError() {
                Logger.d(logTag, "showRewardVideoTTAd onVideoError");
                // A video error ends the attempt with false and records a failed show, but sends
                // no duration, so showStartTime stays set until the next close or show.
                notifyRewardResult(callback, false);
                TrackHelper.trackAdAction(TrackHelper.AdPlatform.pangle, adPosition, AdsSlotManager.getInstance().getTtAppSid(), pangleId, TrackHelper.AdType.reward_video, TrackHelper.AdAction.show, TrackHelper.AdStatus.fail);
            }
            @Override
            public void onSkippedVideo() {
                Logger.d(logTag, "showRewardVideoTTAd onSkippedVideo");
                // A skip is only recorded; it does not end the attempt or reach the callback.
                TrackHelper.trackAdAction(TrackHelper.AdPlatform.pangle, adPosition, AdsSlotManager.getInstance().getTtAppSid(), pangleId, TrackHelper.AdType.reward_video, TrackHelper.AdAction.skip, TrackHelper.AdStatus.success);
            }
            @Override
            public void onVideoComplete() {
                Logger.d(logTag, "showRewardVideoTTAd onVideoComplete");
            }
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                // Built only for the log line.
                String result = "verify=" + rewardVerify + ", amount=" + rewardAmount + ", name=" + rewardName + ", errorCode=" + errorCode + ", errorMsg=" + errorMsg;
                Logger.d(logTag, "showRewardVideoTTAd onRewardVerify " + result);
                if (callback != null) {
                    // The verification flag is passed on unchanged, so a failed check reaches the
                    // caller as onRewardGranted(false).
                    callback.onRewardGranted(rewardVerify);
                }
            }
        });
    }
    /**
     * A null loadCallback is allowed; the result is then dropped.
     */
    private void notifyLoadResult(AdLoadCallback loadCallback, TrackHelper.AdLoadSeq adLoadSeq, boolean show) {
        if (loadCallback != null) {
            loadCallback.onLoadResult(adLoadSeq, show);
        }
    }
    /**
     * Every close and failure path goes through here, so the lifecycle listener is removed even
     * when callback is null.
     */
    private void notifyRewardResult(RewardCallback callback, boolean rewarded) {
        if (callback != null) {
            callback.onAdClosed(rewarded);
        }

        removeLifecycleCallbacks();
    }
    /**
     * Registers only when no listener exists. Because the field is static, a call made while one
     * is registered keeps the first customAd and callback.
     */
    private void registerLifecycleCallbacks(final CustomAdConfig customAd, ActivityRewardListener callback) {
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                // Only created, started, stopped and destroyed events go to CustomAdHelper;
                // resumed, paused and saved-state events are ignored.
                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                    Logger.d(logTag, "ActivityLifecycleCallbacks onActivityCreated activity=" + activity.getLocalClassName());
                    CustomAdHelper.onActivityCreated(activity, customAd, callback);
                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {
                    CustomAdHelper.onActivityStarted(activity);
                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {
                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {
                    CustomAdHelper.onActivityStopped(activity);
                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                    CustomAdHelper.onActivityDestroyed(activity);
                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                }
            };
            // 使用 getApplication 获取 Application 级别的 Context
            AdSdkInitializer.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * 加载并展示百度广告。
     * @param activity      当前 Activity，用于广告展示上下文
     * @param customAd      自定义广告参数，交给 Activity 生命周期处理
     * @param callback      奖励广告回调监听（奖励发放、广告关闭）
     * @param baiduResultId 广告加载顺序，用于统计上报
     * @param loadCallback  加载结果回调
     */
    public void loadBaiduRewardVideo(Activity activity, CustomAdConfig customAd, RewardCallback callback, TrackHelper.AdLoadSeq baiduResultId, AdLoadCallback loadCallback) {
        // Creating the ad does not request it; preloadBaiduAd at the end of this method starts the
        // load, and the ad is shown from onVideoDownloadSuccess.
        baiduAd = new RewardVideoAd(activity, baiduId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdClose(float playScale) {
                Logger.d(logTag, "showRewardVideoBDAd onAdClose scale=" + playScale);
                // As with the other SDKs, a close counts as rewarded=true whatever playScale
                // shows.
                notifyRewardResult(callback, true);
                reportWatchDuration(TrackHelper.AdPlatform.baidu, AdsSlotManager.getInstance().getBdAppSid(), baiduId);
            }
            @Override
            public void onAdFailed(String message) {
                Logger.d(logTag, "loadRewardVideoBDAd onAdFailed arg=" + message);
                // Each failure path ends the current attempt with a false result.
                notifyRewardResult(callback, false);
                // The load sequence value goes back with the failure so the caller can tell which
                // attempt failed.
                notifyLoadResult(loadCallback, baiduResultId, false);
                TrackHelper.trackAdLoadFail(TrackHelper.AdPlatform.baidu, adPosition, AdsSlotManager.getInstance().getBdAppSid(), baiduId, TrackHelper.AdType.reward_video, TrackHelper.AdStatus.fail, baiduResultId, message);
            }
            @Override
            public void onAdShow() {
                Logger.d(logTag, "showRewardVideoBDAd onAdShow");
                markShowStart();
                TrackHelper.trackAdAction(TrackHelper.AdPlatform.baidu, adPosition, AdsSlotManager.getInstance().getBdAppSid(), baiduId, TrackHelper.AdType.reward_video, TrackHelper.AdAction.show, TrackHelper.AdStatus.success);
            }
            @Override
            public void onAdClick() {
                Logger.d(logTag, "showRewardVideoBDAd onAdClick");
                TrackHelper.trackAdAction(TrackHelper.AdPlatform.baidu, adPosition, AdsSlotManager.getInstance().getBdAppSid(), baiduId, TrackHelper.AdType.reward_video, TrackHelper.AdAction.click, TrackHelper.AdStatus.success);
            }
            @Override
            public void playCompletion() {
                Logger.d(logTag, "showRewardVideoBDAd playCompletion");
                // A finished video grants the reward directly; the Baidu path does no separate
                // verification step.
                if (callback != null) {
                    callback.onRewardGranted(true);
                }
            }
            @Override
            public void onVideoDownloadSuccess() {
                Logger.d(logTag, "loadRewardVideoBDAd onVideoDownloadSuccess");
                // The stored field is read when this callback runs, not captured when the ad was
                // created.
                AbstractScreenVideoAd ad = baiduAd;
                if (ad != null) {
                    if (callback instanceof ActivityRewardListener) {
                        // Registration comes before show so that Activity events raised once the
                        // ad starts are already observed.
                        registerLifecycleCallbacks(customAd, (ActivityRewardListener) callback);
                    }
                    ad.show();
                }
                // Success is reported even when no ad was stored to show.
                notifyLoadResult(loadCallback, baiduResultId, true);
                TrackHelper.trackAdLoad(TrackHelper.AdPlatform.baidu, adPosition, AdsSlotManager.getInstance().getBdAppSid(), baiduId, TrackHelper.AdType.reward_video, TrackHelper.AdStatus.success, baiduResultId);
            }
            @Override
            public void onVideoDownloadFailed() {
                Logger.d(logTag, "loadRewardVideoBDAd onVideoDownloadFailed");
                notifyRewardResult(callback, false);
                notifyLoadResult(loadCallback, baiduResultId, false);
                TrackHelper.trackAdLoadFail(TrackHelper.AdPlatform.baidu, adPosition, AdsSlotManager.getInstance().getBdAppSid(), baiduId, TrackHelper.AdType.reward_video, TrackHelper.AdStatus.fail, baiduResultId, "onVideoDownloadFailed");
            }
        }, true);
        // Starts the request on the instance just stored in baiduAd.
        preloadBaiduAd();
    }
    /**
     * 加载并展示穿山甲广告。
     */
    public void loadPangleRewardVideo(Activity activity, CustomAdConfig customAd, RewardCallback callback, TrackHelper.AdLoadSeq pangleResultId, AdLoadCallback loadCallback) {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        // A new TTAdNative is made for each load, tied to the Activity passed in.
        TTAdNative mTTAdNative = ttAdManager.createAdNative(activity);
        // pangleId is the only per-call value; the other builder settings are the same for every
        // request from this class.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(pangleId)
                .setRewardName("free save")
                .setRewardAmount(1)
                .setExpressViewAcceptedSize(500, 500)
                .setUserID("tag123")
                .setMediaExtra("media_extra")
                .setOrientation(1)
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                Logger.d(logTag, "loadRewardVideoTTAd onError code=" + i + ", msg=" + s);
                // One callback serves both load and playback errors, so a load error also reaches
                // onAdClosed(false) and removes any lifecycle listener.
                notifyRewardResult(callback, false);
                notifyLoadResult(loadCallback, pangleResultId, false);
                TrackHelper.trackAdLoadFail(TrackHelper.AdPlatform.pangle, adPosition, AdsSlotManager.getInstance().getTtAppSid(), pangleId, TrackHelper.AdType.reward_video, TrackHelper.AdStatus.fail, pangleResultId, s);
            }
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Logger.d(logTag, "loadRewardVideoTTAd onRewardVideoAdLoad");
                // The interaction listener is attached before the ad is stored, so it is already
                // in place when the ad is shown.
                bindPangleListener(ad, callback);
                pangleAd = ad;
            }
            @Override
            public void onRewardVideoCached() {
                Logger.d(logTag, "loadRewardVideoTTAd onRewardVideoCached");
                // If caching is reported with no stored ad, nothing is shown, but the load is
                // still reported as a success.
                if (pangleAd != null) {
                    if (callback instanceof ActivityRewardListener) {
                        registerLifecycleCallbacks(customAd, (ActivityRewardListener) callback);
                    }
                    // Shows in the Activity captured when the load began.
                    pangleAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_save");
                    // Clearing the field means a repeated cached event cannot show the same ad
                    // twice.
                    pangleAd = null;
                }
                notifyLoadResult(loadCallback, pangleResultId, true);
                TrackHelper.trackAdLoad(TrackHelper.AdPlatform.pangle, adPosition, AdsSlotManager.getInstance().getTtAppSid(), pangleId, TrackHelper.AdType.reward_video, TrackHelper.AdStatus.success, pangleResultId);
            }
        });
    }
    /**
     * 加载并展示优量广告。
     */
    public void loadTencentRewardVideo(Activity activity, CustomAdConfig customAd, RewardCallback callback, TrackHelper.AdLoadSeq tencentResultId, AdLoadCallback loadCallback) {
        // The listener reads tencentAd inside onVideoCached, which works because the field is
        // assigned here before loadAD starts the request.
        tencentAd = new ExpressRewardVideoAD(activity, tencentId,
                new ExpressRewardVideoAdListener() {
                    @Override
                    public void onError(AdError adError) {
                        Logger.d(logTag, "loadRewardVideoUNAd onError code=" + adError.getErrorCode() + ", msg=" + adError.getErrorMsg());
                        notifyRewardResult(callback, false);
                        notifyLoadResult(loadCallback, tencentResultId, false);
                        TrackHelper.trackAdLoadFail(TrackHelper.AdPlatform.tencent, adPosition, AdsSlotManager.getInstance().getUnAppSid(), tencentId, TrackHelper.AdType.reward_video, TrackHelper.AdStatus.fail, tencentResultId, adError.getErrorMsg());
                    }
                    @Override
                    public void onExpose() {
                        // Exposure is only logged; the timer and show tracking are driven by
                        // onShow.
                        Logger.d(logTag, "showRewardVideoUNAd onExpose");
                    }
                    @Override
                    public void onClose() {
                        Logger.d(logTag, "showRewardVideoUNAd onClose");
                        // The Tencent close also counts as rewarded=true whatever onReward
                        // reported.
                        notifyRewardResult(callback, true);
                        reportWatchDuration(TrackHelper.AdPlatform.tencent, AdsSlotManager.getInstance().getUnAppSid(), tencentId);
                    }
                    @Override
                    public void onClick() {
                        Logger.d(logTag, "showRewardVideoUNAd onClick");
                        TrackHelper.trackAdAction(TrackHelper.AdPlatform.tencent, adPosition, AdsSlotManager.getInstance().getUnAppSid(), tencentId, TrackHelper.AdType.reward_video, TrackHelper.AdAction.click, TrackHelper.AdStatus.success);
                    }
                    @Override
                    public void onAdLoaded() {
                        Logger.d(logTag, "loadRewardVideoUNAd onAdLoaded");
                    }
                    @Override
                    public void onShow() {
                        Logger.d(logTag, "showRewardVideoUNAd onShow");
                        markShowStart();
                        TrackHelper.trackAdAction(TrackHelper.AdPlatform.tencent, adPosition, AdsSlotManager.getInstance().getUnAppSid(), tencentId, TrackHelper.AdType.reward_video, TrackHelper.AdAction.show, TrackHelper.AdStatus.success);
                    }
                    @Override
                    public void onVideoComplete() {
                        Logger.d(logTag, "showRewardVideoUNAd onVideoComplete");
                    }
                    @Override
                    public void onReward(Map<String, Object> map) {
                        // The transId is only logged and is not passed to the callback.
                        Object transId = map.get("transId");
                        Logger.d(logTag, "showRewardVideoUNAd onReward " + transId);
                        if (callback != null) {
                            callback.onRewardGranted(true);
                        }
                    }
                    @Override
                    public void onVideoCached() {
                        // The validity result is used only for the log line; showAD runs after it
                        // either way.
                        final VideoAdValidity validity = tencentAd.checkValidity();
                        Logger.d(logTag, "loadRewardVideoUNAd onVideoCached validity=" + validity.getMessage());
                        if (callback instanceof ActivityRewardListener) {
                            registerLifecycleCallbacks(customAd, (ActivityRewardListener) callback);
                        }
                        // Showing comes before the success report, the same order used for the
                        // other two SDKs.
                        tencentAd.showAD(activity);
                        notifyLoadResult(loadCallback, tencentResultId, true);
                        TrackHelper.trackAdLoad(TrackHelper.AdPlatform.tencent, adPosition, AdsSlotManager.getInstance().getUnAppSid(), tencentId, TrackHelper.AdType.reward_video, TrackHelper.AdStatus.success, tencentResultId);
                    }
                });
        // Sound is turned on before the request is made.
        tencentAd.setVolumeOn(true);
        // Starts the request; the result arrives through onVideoCached or onError.
        tencentAd.loadAD();
    }

    // 预加载百度广告
    public void preloadBaiduAd() {
        // Does nothing until loadBaiduRewardVideo has created an instance; after that it calls
        // load on the latest one.
        if (baiduAd != null) {
            baiduAd.load();
        }
    }
    /**
     * The argument order is pangle, baidu, tencent, which differs from the field order; swapping
     * them would send ids to the wrong SDK.
     */
    public void setAdIds(String pangleId, String baiduId, String tencentId) {
        this.pangleId = pangleId;
        this.baiduId = baiduId;
        this.tencentId = tencentId;
    }
}
