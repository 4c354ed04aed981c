/*
 * Loads and shows one interstitial ad at a time from one of three ad networks for a single
 * placement. Each network has its own load method, and that method shows the ad as soon as it is
 * ready. setSlotIds must run before a load, because each load method reads its slot ID field when
 * it starts. Every load reports through two optional callbacks: AdLoadCallback receives the load
 * outcome with the caller's sequence value, and AdResultCallback receives true when the shown ad
 * is closed or false when the ad fails. Each loaded ad is kept in a field so that its destroy
 * method can release it, and load, show and click events are logged and sent to TrackHelper.
 */
package app.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.mobile.ads.track.ShowTrackFilter;
import com.pelnemex.mobile.ads.track.TrackHelper;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.interstitial3.ExpressInterstitialAD;
import com.qq.e.ads.interstitial3.ExpressInterstitialAdListener;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.util.AdError;

import ads.slot.AdsSlotManager;

import java.util.List;

public class InterstitialAdManager {

    /**
     * Receives true after a shown ad is dismissed and false when loading or rendering fails, so a
     * failure can arrive before any ad appears.
     */
    public interface AdResultCallback {
        void onResult(boolean success);
    }

    /**
     * Set once at construction and passed to every TrackHelper call, so events from different
     * placements can be told apart.
     */
    private String placement;

    private String logTag = "InteractionAds";

    /**
     * Each field holds the most recent instance from its load method until the matching destroy
     * method releases it and resets the field to null.
     */
    private TTNativeExpressAd pangleAd;
    private ExpressInterstitialAD tencentAd;
    private InterstitialAd baiduAd;

    /**
     * Callbacks read these fields rather than the load method's local copy, so changing them
     * during a load changes the slot ID that later tracking events report.
     */
    private String pangleSlotId;
    private String tencentSlotId;
    private String baiduSlotId;

    public InterstitialAdManager(String placement) {
        this.placement = placement;
    }

    /**
     * Both callbacks are optional, and a null one is skipped.
     */
    private void notifyResult(AdResultCallback callback, boolean success) {
        if (callback != null) {
            callback.onResult(success);
        }
    }

    private void notifyLoadResult(AdLoadCallback loadCallback, TrackHelper.AdLoadSeq seq, boolean success) {
        if (loadCallback != null) {
            loadCallback.onLoadResult(seq, success);
        }
    }

    /**
     * The parameters come in the order pangle, baidu, then tencent, which differs from the order
     * the fields are declared in; the third parameter fills tencentSlotId.
     */
    public void setSlotIds(String pangleSlotId, String baiduSlotId, String unSlotId) {
        this.pangleSlotId = pangleSlotId;
        this.baiduSlotId = baiduSlotId;
        this.tencentSlotId = unSlotId;
    }

    /**
     * Requests one express interstitial through TTAdSdk. On success the method binds the
     * interaction listener, starts rendering, stores the ad and reports the load, but the ad
     * appears only later, when rendering succeeds.
     */
    public void loadPangleAd(final Activity activity, final AdResultCallback resultCallback, final TrackHelper.AdLoadSeq seq, final AdLoadCallback loadCallback) {
        String slotId = pangleSlotId;
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdNative ttAdNative = ttAdManager.createAdNative(activity);
        ttAdManager.requestPermissionIfNecessary(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(400.0F, 600.0F)
                .build();

        ttAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Logger.log(logTag, "loadInteractionTTAd onError code=" + i + ", msg=" + s);
                // A load error sends false to both callbacks, so a caller that passes both
                // receives two failure signals.
                notifyResult(resultCallback, false);
                notifyLoadResult(loadCallback, seq, false);
                TrackHelper.trackAdLoadFail(TrackHelper.AdPlatform.pangle, placement, AdsSlotManager.getInstance().getTtAppSid(), pangleSlotId, TrackHelper.AdType.interstitial, TrackHelper.AdStatus.fail, seq, s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                Logger.log(logTag, "loadInteractionTTAd onNativeExpressAdLoad ads=" + (list == null ? 0 : list.size()));
                if (list == null || list.size() == 0) {
                    notifyResult(resultCallback, false);
                    return;
                }
                // Only the first ad in the list is used, which matches the single ad requested
                // with setAdCount(1).
                final TTNativeExpressAd ad = list.get(0);
                // The listener is bound before render() so that onRenderSuccess, which shows the
                // ad, and onRenderFail are handled for this ad.
                bindPangleListener(activity, ad, resultCallback);
                ad.render();
                pangleAd = ad;
                // Load success is reported before rendering finishes, so it does not guarantee
                // that the ad will appear; a later render failure still sends false through
                // resultCallback.
                notifyLoadResult(loadCallback, seq, true);
                TrackHelper.trackAdLoad(TrackHelper.AdPlatform.pangle, placement, AdsSlotManager.getInstance().getTtAppSid(), pangleSlotId, TrackHelper.AdType.interstitial, TrackHelper.AdStatus.success, seq);
            }
        });
    }


    /**
     * Exceptions from destroy are printed and swallowed, and the field is cleared either way, so a
     * second call, or a call before any load, does nothing.
     */
    public void destroyPangleAd() {
        if (pangleAd != null) {
            try {
                pangleAd.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            pangleAd = null;
        }
    }

    /**
     * Follows the same rule as destroyPangleAd: failures are swallowed and the field is always
     * cleared.
     */
    public void destroyTencentAd() {
        if (tencentAd != null) {
            try {
                tencentAd.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            tencentAd = null;
        }
    }

    /**
     * Wires the render and interaction events for one ad. A successful render shows the ad over
     * the activity, a failed render reports false and tracks a failed show, and dismissal reports
     * true.
     */
    private void bindPangleListener(final Activity activity, final TTNativeExpressAd ad, final AdResultCallback callback) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger.log(logTag, "showInteractionTTAd onAdClicked type=" + type);
                TrackHelper.trackAdAction(TrackHelper.AdPlatform.pangle, placement, AdsSlotManager.getInstance().getTtAppSid(), pangleSlotId, TrackHelper.AdType.interstitial, TrackHelper.AdAction.click, TrackHelper.AdStatus.success);
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger.log(logTag, "showInteractionTTAd onAdShow type=" + type);
                // Clicks are always tracked, but show events for this platform pass through
                // ShowTrackFilter first.
                if (ShowTrackFilter.shouldTrack(ad)) {
                    TrackHelper.trackAdAction(TrackHelper.AdPlatform.pangle, placement, AdsSlotManager.getInstance().getTtAppSid(), pangleSlotId, TrackHelper.AdType.interstitial, TrackHelper.AdAction.show, TrackHelper.AdStatus.success);
                }
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                Logger.log(logTag, "showInteractionTTAd onRenderFail code=" + i + ", msg=" + s);
                // Rendering failures reach only resultCallback, because the load was already
                // reported as a success.
                notifyResult(callback, false);
                TrackHelper.trackAdAction(TrackHelper.AdPlatform.pangle, placement, AdsSlotManager.getInstance().getTtAppSid(), pangleSlotId, TrackHelper.AdType.interstitial, TrackHelper.AdAction.show, TrackHelper.AdStatus.fail);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                Logger.log(logTag, "showInteractionTTAd onRenderSuccess width=" + v + ", height=" + v1);
                // The ad is shown here rather than on load, so it appears only once the express
                // view has rendered.
                ad.showInteractionExpressAd(activity);
            }

            @Override
            public void onAdDismiss() {
                Logger.log(logTag, "showInteractionTTAd onAdDismiss");
                // Dismissal is the only place this path reports true to resultCallback.
                notifyResult(callback, true);
            }
        });
    }

    /**
     * The ad is shown from onAdLoaded through the instance created by this call.
     */
    public void loadTencentAd(final Activity activity, final AdResultCallback resultCallback, final TrackHelper.AdLoadSeq seq, final AdLoadCallback loadCallback) {
        String slotId = tencentSlotId;
        // A one-element array lets the listener, which is created inside the constructor call,
        // reach the instance the constructor returns, since a local variable cannot be referenced
        // in its own initializer.
        final ExpressInterstitialAD[] loadedAdHolder = new ExpressInterstitialAD[1];
        final ExpressInterstitialAD expressInterstitialAD = new ExpressInterstitialAD(activity, slotId, new ExpressInterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                Logger.log(logTag, "loadInterstitialUNAd onAdLoaded");
                // This reads the instance created by this call, which is stored in the holder
                // right after construction.
                ExpressInterstitialAD ad = loadedAdHolder[0];
                // If onAdLoaded fires while the holder is still empty, the ad is not shown, but
                // the load is still reported as a success below.
                if (ad != null) {
                    Logger.log(logTag, "loadInterstitialUNAd onAdLoaded valid=" + ad.checkValidity());
                    ad.showHalfScreenAD(activity);
                }
                notifyLoadResult(loadCallback, seq, true);
                TrackHelper.trackAdLoad(TrackHelper.AdPlatform.tencent, placement, AdsSlotManager.getInstance().getUnAppSid(), tencentSlotId, TrackHelper.AdType.interstitial, TrackHelper.AdStatus.success, seq);
            }

            @Override
            public void onClick() {
                Logger.log(logTag, "showInterstitialUNAd onClick");
                TrackHelper.trackAdAction(TrackHelper.AdPlatform.tencent, placement, AdsSlotManager.getInstance().getUnAppSid(), tencentSlotId, TrackHelper.AdType.interstitial, TrackHelper.AdAction.click, TrackHelper.AdStatus.success);
            }

            @Override
            public void onClose() {
                Logger.log(logTag, "showInterstitialUNAd onClose");
                // Closing is the only place this path reports true to resultCallback.
                notifyResult(resultCallback, true);
            }

            @Override
            public void onError(AdError adError) {
                Logger.log(logTag, "loadInterstitialUNAd onError");
                // A load error sends false to both callbacks and records the SDK's error message
                // with the failure.
                notifyResult(resultCallback, false);
                notifyLoadResult(loadCallback, seq, false);
                TrackHelper.trackAdLoadFail(TrackHelper.AdPlatform.tencent, placement, AdsSlotManager.getInstance().getUnAppSid(), tencentSlotId, TrackHelper.AdType.interstitial, TrackHelper.AdStatus.fail, seq, adError.getErrorMsg());
            }

            // Shows are tracked on exposure here, while onShow only logs.
            @Override
            public void onExpose() {
                Logger.log(logTag, "showInterstitialUNAd onExpose");
                TrackHelper.trackAdAction(TrackHelper.AdPlatform.tencent, placement, AdsSlotManager.getInstance().getUnAppSid(), tencentSlotId, TrackHelper.AdType.interstitial, TrackHelper.AdAction.show, TrackHelper.AdStatus.success);
            }

            @Override
            public void onVideoComplete() {
                Logger.log(logTag, "showInterstitialUNAd onVideoComplete");
            }

            @Override
            public void onVideoCached() {
                Logger.log(logTag, "loadInterstitialUNAd onVideoCached");
            }

            @Override
            public void onShow() {
                Logger.log(logTag, "showInterstitialUNAd onShow");
            }
        });

        loadedAdHolder[0] = expressInterstitialAD;

        // 在加载插屏广告之前，可以通过配置VideoOption来期望广告获取什么类型的视频素材
        VideoOption2 videoOption = new VideoOption2.Builder()
                .setAutoPlayMuted(true) // 设置自动播放时，视频默认静音播放
                .setDetailPageMuted(true) // 设置视频详情页面播放时，视频默认静音播放
                .setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.ALWAYS) // 设置自动播放策略
                .setMaxVideoDuration(0) // 如果广告会下发视频，可以用此代码设置期望用户拿到的视频最大时长
                .setMinVideoDuration(0) // 如果广告会下发视频，可以用此代码设置期望用户拿到的视频最小时长
                .build();
        expressInterstitialAD.setVideoOption(videoOption);
        // 加载广告
        expressInterstitialAD.loadHalfScreenAD();
        // Assigned after loadHalfScreenAD() is called. onAdLoaded does not read this field.
        tencentAd = expressInterstitialAD;
    }

    public void destroyBaiduAd() {
        if (baiduAd != null) {
            try {
                baiduAd.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            baiduAd = null;
        }
    }

    /**
     * onAdReady shows the ad and reports a load success once, however often it fires.
     */
    public void loadBaiduAd(final Activity activity, final AdResultCallback resultCallback, final TrackHelper.AdLoadSeq seq, final AdLoadCallback loadCallback) {
        // The slot ID is read once for the constructor, but the callbacks track with whatever
        // baiduSlotId holds when they fire.
        String slotId = baiduSlotId;
        final InterstitialAd ad = new InterstitialAd(activity, slotId);
        // The listener and the delayed retry share this flag. The first onAdReady sets it, which
        // blocks repeat shows and also cancels the retry. It is an array because captured locals
        // must be effectively final.
        final boolean[] ready = {false};
        ad.setListener(new InterstitialAdListener() {
            @Override
            public void onAdClick(InterstitialAd interstitialAd) {
                Logger.log(logTag, "showInteractionBDAd onAdClick");
                TrackHelper.trackAdAction(TrackHelper.AdPlatform.baidu, placement, AdsSlotManager.getInstance().getBdAppSid(), baiduSlotId, TrackHelper.AdType.interstitial, TrackHelper.AdAction.click, TrackHelper.AdStatus.success);
            }

            @Override
            public void onAdDismissed() {
                Logger.log(logTag, "showInteractionBDAd onAdDismissed");
                // Dismissal is the only place this path reports true to resultCallback.
                notifyResult(resultCallback, true);
            }

            @Override
            public void onAdFailed(String s) {
                Logger.log(logTag, "loadInteractionBDAd onAdFailed reason=" + s);
                // A failure sends false to both callbacks. If the retry load also fails, both
                // callbacks can receive false a second time.
                notifyResult(resultCallback, false);
                notifyLoadResult(loadCallback, seq, false);
                TrackHelper.trackAdLoadFail(TrackHelper.AdPlatform.baidu, placement, AdsSlotManager.getInstance().getBdAppSid(), baiduSlotId, TrackHelper.AdType.interstitial, TrackHelper.AdStatus.fail, seq, s);
            }

            @Override
            public void onAdPresent() {
                Logger.log(logTag, "showInteractionBDAd onAdPresent");
                // Shows are tracked when the ad is presented, separately from the load success
                // recorded in onAdReady.
                TrackHelper.trackAdAction(TrackHelper.AdPlatform.baidu, placement, AdsSlotManager.getInstance().getBdAppSid(), baiduSlotId, TrackHelper.AdType.interstitial, TrackHelper.AdAction.show, TrackHelper.AdStatus.success);
            }

            @Override
            public void onAdReady() {
                Logger.log(logTag, "loadInteractionBDAd onAdReady");
                if (ready[0]) {
                    return;
                }
                ready[0] = true;
                ad.showAd(activity);
                notifyLoadResult(loadCallback, seq, true);
                TrackHelper.trackAdLoad(TrackHelper.AdPlatform.baidu, placement, AdsSlotManager.getInstance().getBdAppSid(), baiduSlotId, TrackHelper.AdType.interstitial, TrackHelper.AdStatus.success, seq);
            }


        });
        // loadAd runs now and again 1000 ms later on the main looper, the second time only if the
        // ad is not ready yet and is still the current, undestroyed instance.
        ad.loadAd();
        // This is stored after loadAd so that the retry's identity check and destroyBaiduAd see
        // this instance. A second loadBaiduAd call within the second replaces it, which also skips
        // this call's retry.
        baiduAd = ad;

        // 延迟一秒后再次请求广告
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // For example, if onAdReady fired at 600 ms, ready[0] is true and the retry is
                // skipped; if destroyBaiduAd ran, baiduAd is null and the retry is skipped as
                // well.
                if (!ready[0] && baiduAd == ad) {
                    ad.loadAd();
                }
            }
        }, 1000);
    }

}
