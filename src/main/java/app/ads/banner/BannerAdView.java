/*
 * Loads one banner ad from the Pangle, Baidu or Tencent SDK into a container the caller supplies,
 * and reports load, show, click and failure events through TrackHelper. Call setAdCodeIds before
 * any load method, because each loader reads its code id from the fields that method sets. Each
 * loader reports its load result twice: once to the optional AdLoadCallback and once to
 * TrackHelper. Every report carries placementId, the SDK's app SID from AdsSlotManager and the
 * code id. The live ad object for each SDK is kept in a field, so the matching destroy method can
 * release it, and the dislike and close callbacks call those same destroy methods.
 */
package app.ads.banner;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import ads.slot.AdsSlotManager;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.mobile.ads.track.ShowTrackFilter;
import com.pelnemex.mobile.ads.track.TrackHelper;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.List;

import org.json.JSONObject;

// 穿山甲、百度、腾讯横幅广告的加载、渲染、销毁和上报。
public class BannerAdView {
    /**
     * Sent with every TrackHelper report so events can be grouped by placement.
     */
    private String placementId;
    /**
     * Set once a Pangle ad has been received and asked to render; destroyPangleAd releases it and
     * sets it back to null.
     */
    private TTNativeExpressAd pangleAd;
    /**
     * Set at the end of loadBaiduBanner after the view has been added to the container.
     */
    private AdView baiduView;
    /**
     * Set right after loadAD is called; destroyTencentAd detaches it and sets it back to null.
     */
    private UnifiedBannerView tencentView;
    private String logTag = "BannerAds";
    /**
     * The three code ids stay null until setAdCodeIds runs; each loader reads only its own id.
     */
    private String pangleCodeId;
    private String baiduCodeId;
    private String tencentCodeId;

    public BannerAdView(String placementId) {
        this.placementId = placementId;
    }

    /**
     * Picking a dislike reason empties the container and destroys the ad, so the banner is not
     * shown again; cancelling only logs.
     */
    private void bindDislike(Activity activity, TTNativeExpressAd ad, final ViewGroup storeView) {
        // 选择不喜欢后移除并销毁广告
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {

            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                Logger.log(logTag, "bindDislike TTAd onSelected position=" + position + ", value=" + value);
                storeView.removeAllViews();
                destroyPangleAd();
            }

            @Override
            public void onCancel() {
                Logger.log(logTag, "bindDislike TTAd onCancel");
            }

        });
    }

    /**
     * Listener for the rendered Pangle ad, which must be attached before render() is called so the
     * render result reaches it.
     */
    private void bindInteraction(final TTNativeExpressAd ad, final ViewGroup storeView) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger.log(logTag, "showBannerTTAd onAdClicked type=" + type);
                //广告点击上报
                TrackHelper.trackAdAction(TrackHelper.AdPlatform.pangle, placementId, AdsSlotManager.getInstance().getTtAppSid(),
                        pangleCodeId, TrackHelper.AdType.banner, TrackHelper.AdAction.click, TrackHelper.AdStatus.success);
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger.log(logTag, "showBannerTTAd onAdShow type=" + type);
            }

            // A render failure is reported as a failed show, not as a failed load, because the
            // load was already reported as successful.
            @Override
            public void onRenderFail(View view, String msg, int errCode) {
                Logger.log(logTag, "showBannerTTAd onRenderFail code=" + errCode + ", msg=" + msg);
                //渲染失败按显示失败上报
                TrackHelper.trackAdAction(TrackHelper.AdPlatform.pangle, placementId, AdsSlotManager.getInstance().getTtAppSid(),
                        pangleCodeId, TrackHelper.AdType.banner, TrackHelper.AdAction.show, TrackHelper.AdStatus.fail);
            }

            // Replaces whatever the container holds with the rendered view. A show is reported
            // only when ShowTrackFilter.shouldTrack allows it for this ad, while clicks are
            // reported on every call.
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger.log(logTag, "showBannerTTAd onRenderSuccess width=" + width + ", height=" + height);
                storeView.removeAllViews();
                storeView.addView(view);
                //广告显示上报
                if (ShowTrackFilter.shouldTrack(ad)) {
                    TrackHelper.trackAdAction(TrackHelper.AdPlatform.pangle, placementId, AdsSlotManager.getInstance().getTtAppSid(),
                            pangleCodeId, TrackHelper.AdType.banner, TrackHelper.AdAction.show, TrackHelper.AdStatus.success);
                }
            }
        }
        );
    }

    /**
     * Does nothing when the listener is null, so callers may pass null when they do not need the
     * load result.
     */
    private void notifyLoadResult(AdLoadCallback listener, TrackHelper.AdLoadSeq adLoadSeq, boolean succeed) {
        if (listener != null) {
            listener.onLoadResult(adLoadSeq, succeed);
        }
    }

    /**
     * Any exception from destroy is printed and swallowed, and the field is cleared either way, so
     * a second call does nothing.
     */
    public void destroyBaiduAd() {
        if (baiduView != null) {
            try {
                baiduView.destroy();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            baiduView = null;
        }
    }

    public void destroyPangleAd() {
        if (pangleAd != null) {
            try {
                pangleAd.destroy();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            pangleAd = null;
        }
    }


    /**
     * Removes every child of the banner's parent, not only the banner, before destroying it;
     * exceptions are printed and the field is cleared regardless.
     */
    public void destroyTencentAd() {
        if (tencentView != null) {
            try {
                ViewGroup parent = (ViewGroup) tencentView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                tencentView.destroy();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            tencentView = null;
        }
    }

    /**
     * The view is added to the container straight away, and the SDK reports the outcome later
     * through this listener: onAdReady counts as a successful load and onAdFailed as a failed one.
     */
    public void loadBaiduBanner(Activity activity, final ViewGroup container, final TrackHelper.AdLoadSeq adSeq, final AdLoadCallback adLoadListener) {
        AdView adView = new AdView(activity, baiduCodeId);
        adView.setListener(new AdViewListener() {
            public void onAdReady(AdView adView) {
                Logger.log(logTag, "loadBannerBDAd onAdReady");
                notifyLoadResult(adLoadListener, adSeq, true);
                // 广告成功加载,流量上报
                TrackHelper.trackAdLoad(TrackHelper.AdPlatform.baidu, placementId,
                        AdsSlotManager.getInstance().getBdAppSid(), baiduCodeId, TrackHelper.AdType.banner,
                        TrackHelper.AdStatus.success, adSeq);
            }

            public void onAdShow(JSONObject info) {
                String jsonInfo = info == null ? "" : info.toString();
                Logger.log(logTag, "showBannerBDAd onAdShow info=" + jsonInfo);
                //广告显示上报
                TrackHelper.trackAdAction(TrackHelper.AdPlatform.baidu, placementId,
                        AdsSlotManager.getInstance().getBdAppSid(), baiduCodeId, TrackHelper.AdType.banner,
                        TrackHelper.AdAction.show, TrackHelper.AdStatus.success);
            }

            public void onAdClick(JSONObject info) {
                String jsonInfo = info == null ? "" : info.toString();
                Logger.log(logTag, "showBannerBDAd onAdClick info=" + jsonInfo);
                //广告点击上报
                TrackHelper.trackAdAction(TrackHelper.AdPlatform.baidu, placementId,
                        AdsSlotManager.getInstance().getBdAppSid(), baiduCodeId, TrackHelper.AdType.banner,
                        TrackHelper.AdAction.click, TrackHelper.AdStatus.success);
            }

            public void onAdFailed(String errorMsg) {
                Logger.log(logTag, "loadBannerBDAd onAdFailed reason=" + errorMsg);
                // Takes out the empty ad view that was added when the load started.
                container.removeAllViews();
                notifyLoadResult(adLoadListener, adSeq, false);
                // 广告加载失败,流量上报
                TrackHelper.trackAdLoadFail(TrackHelper.AdPlatform.baidu, placementId,
                        AdsSlotManager.getInstance().getBdAppSid(), baiduCodeId, TrackHelper.AdType.banner,
                        TrackHelper.AdStatus.fail, adSeq, errorMsg);
            }

            public void onAdSwitch() {
                Logger.log(logTag, "showBannerBDAd onAdSwitch");
            }

            public void onAdClose(JSONObject info) {
                Logger.log(logTag, "showBannerBDAd onAdClose");
            }
        });

        // Width is the shorter screen side in pixels and height is width * 3 / 20 in integer math,
        // so a 1080x2340 screen gives 1080 by 162.
        DisplayMetrics metrics = container.getResources().getDisplayMetrics();
        int minWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        int adWidth = minWidth;
        int adHeight = adWidth * 3 / 20;
        RelativeLayout.LayoutParams layoutParams
                = new RelativeLayout.LayoutParams(adWidth, adHeight);
        // This rule only takes effect when the container is a RelativeLayout.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        container.addView(adView, layoutParams);
        baiduView = adView;
    }

    /**
     * Clears the container before sending the request, so the previous banner disappears at once.
     * The rendered ad is added later by bindInteraction's onRenderSuccess.
     */
    public void loadPangleBanner(final Activity activity, final ViewGroup container, final TrackHelper.AdLoadSeq adLoadSeq, final AdLoadCallback adLoadListener) {
        String codeId = pangleCodeId;
        // The screen's horizontal dots per inch is used as the accepted width, and the height is a
        // quarter of it: an xdpi of 420 gives a 420 by 105 size.
        float dpi = activity.getResources().getDisplayMetrics().xdpi;
        float adHeight = dpi * 150 / 600;
        TTAdManager adManager = TTAdSdk.getAdManager();
        TTAdNative mTTAdNative = adManager.createAdNative(activity);
        adManager.requestPermissionIfNecessary(activity);
        container.removeAllViews();
        mTTAdNative.loadBannerExpressAd(
                new AdSlot.Builder()
                        .setCodeId(codeId)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(dpi, adHeight)
                        .build(),
                new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Logger.log(logTag, "loadBannerTTAd onError code=" + code + ", msg=" + message);
                        container.removeAllViews();
                        notifyLoadResult(adLoadListener, adLoadSeq, false);
                        // 广告加载失败,流量上报
                        TrackHelper.trackAdLoadFail(TrackHelper.AdPlatform.pangle, placementId,
                                AdsSlotManager.getInstance().getTtAppSid(), pangleCodeId, TrackHelper.AdType.banner,
                                TrackHelper.AdStatus.fail, adLoadSeq, message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // A null list is logged as 0 ads.
                        final int size = ads == null ? 0 : ads.size();
                        Logger.log(logTag, "loadBannerTTAd onNativeExpressAdLoad ads=" + size);
                        if ((ads == null) || (ads.size() == 0)) {
                            return;
                        }
                        // Only one ad is requested, so only the first is used.
                        final TTNativeExpressAd ad = ads.get(0);
                        // The interval is in milliseconds: 30 * 1000 = 30000.
                        ad.setSlideIntervalTime(30 * 1000);
                        // Both listeners are bound before render() so that render and dislike
                        // callbacks are not missed.
                        bindInteraction(ad, container);
                        bindDislike(activity, ad, container);
                        ad.render();
                        pangleAd = ad;
                        // A load counts as successful as soon as the ad object arrives, before
                        // rendering finishes; a later render failure is reported separately as a
                        // failed show.
                        notifyLoadResult(adLoadListener, adLoadSeq, true);
                        // 广告加载成功,流量上报
                        TrackHelper.trackAdLoad(TrackHelper.AdPlatform.pangle, placementId,
                                AdsSlotManager.getInstance().getTtAppSid(), pangleCodeId, TrackHelper.AdType.banner,
                                TrackHelper.AdStatus.success, adLoadSeq);
                    }
                });
    }

    public void loadTencentBanner(final Activity activity, final ViewGroup container, final TrackHelper.AdLoadSeq adSeq, final AdLoadCallback adLoadListener) {
        String adId = tencentCodeId;
        UnifiedBannerADListener adListener = new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                Logger.log(logTag, "loadBannerUNAd onADReceive");
                notifyLoadResult(adLoadListener, adSeq, true);
                // 广告成功加载,流量上报
                TrackHelper.trackAdLoad(TrackHelper.AdPlatform.tencent, placementId,
                        AdsSlotManager.getInstance().getUnAppSid(), tencentCodeId, TrackHelper.AdType.banner,
                        TrackHelper.AdStatus.success, adSeq);
            }

            @Override
            public void onADExposure() {
                Logger.log(logTag, "showBannerUNAd onADExposure");
                //广告显示上报
                TrackHelper.trackAdAction(TrackHelper.AdPlatform.tencent, placementId,
                        AdsSlotManager.getInstance().getUnAppSid(), tencentCodeId, TrackHelper.AdType.banner,
                        TrackHelper.AdAction.show, TrackHelper.AdStatus.success);
            }

            // Closing the banner empties the container and releases the view, so a new banner
            // needs a new load call.
            @Override
            public void onADClosed() {
                Logger.log(logTag, "showBannerUNAd onADClosed");
                container.removeAllViews();
                destroyTencentAd();
            }

            @Override
            public void onADClicked() {
                Logger.log(logTag, "showBannerUNAd onADClicked");
                //广告点击上报
                TrackHelper.trackAdAction(TrackHelper.AdPlatform.tencent, placementId,
                        AdsSlotManager.getInstance().getUnAppSid(), tencentCodeId, TrackHelper.AdType.banner,
                        TrackHelper.AdAction.click, TrackHelper.AdStatus.success);
            }

            @Override
            public void onADLeftApplication() {
                Logger.log(logTag, "showBannerUNAd onADLeftApplication");
            }

            @Override
            public void onADOpenOverlay() {
                Logger.log(logTag, "showBannerUNAd onADOpenOverlay");
            }

            @Override
            public void onADCloseOverlay() {
                Logger.log(logTag, "showBannerUNAd onADCloseOverlay");
            }

            @Override
            public void onNoAD(AdError error) {
                // A null error is logged and reported with an empty message.
                String message = error == null ? "" : error.getErrorMsg();
                Logger.log(logTag, "loadBannerUNAd onNoAD msg=" + message);
                notifyLoadResult(adLoadListener, adSeq, false);
                // 广告加载失败,流量上报
                TrackHelper.trackAdLoadFail(TrackHelper.AdPlatform.tencent, placementId,
                        AdsSlotManager.getInstance().getUnAppSid(), tencentCodeId, TrackHelper.AdType.banner,
                        TrackHelper.AdStatus.fail, adSeq, message);
            }
        };

        // Width is the shorter screen side and height is width / 6.4 rounded to the nearest pixel:
        // a width of 1080 gives 168.75, which rounds to 169.
        UnifiedBannerView banner = new UnifiedBannerView(activity, adId, adListener);
        DisplayMetrics metrics = container.getResources().getDisplayMetrics();
        int minWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(minWidth,
                (Math.round(minWidth / 6.4f)));
        // The banner is attached before loadAD, so the SDK loads into a view that is already in
        // the layout.
        container.addView(banner, layoutParams);
        banner.loadAD();
        tencentView = banner;
    }

    /**
     * Stores all three ids together; an id left null here is passed to its SDK as null when that
     * loader runs.
     */
    public void setAdCodeIds(String pangleId, String baiduId, String tencentId) {
        this.pangleCodeId = pangleId;
        this.baiduCodeId = baiduId;
        this.tencentCodeId = tencentId;
    }
}
