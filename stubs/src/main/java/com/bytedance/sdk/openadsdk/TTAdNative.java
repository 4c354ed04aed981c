// Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTAdNative: each load answers on the main thread, like
// the SDK, with a placeholder ad ("Ad"), or with onError when the SDK was not started or the code id is empty.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final long VIDEO_MILLIS = 5000;

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /** The message of a failed load, or null when the placeholder ad can be served. */
    private static String loadError(AdSlot slot) {
        if (!TTAdSdk.isInitSuccess()) return "sdk not initialized";
        if (TextUtils.isEmpty(slot.getCodeId())) return "code id is empty";
        return null;
    }

    /**
     * The timeout is ignored here and onTimeout is never called, while the SDK calls onTimeout
     * when no splash ad arrives within it.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        MAIN.post(() -> {
            String error = loadError(slot);
            // Every failure here reports code -1, while the SDK reports its own error codes and
            // messages.
            if (error != null) listener.onError(-1, error);
            else listener.onSplashAdLoad(new TTSplashAd(context));
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAd(slot, listener, false);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAd(slot, listener, true);
    }

    /**
     * Always one ad here, whatever AdSlot.setAdCount asked for, while the SDK can return up to
     * that many.
     */
    private void loadExpressAd(AdSlot slot, NativeExpressAdListener listener, boolean interaction) {
        MAIN.post(() -> {
            String error = loadError(slot);
            if (error != null) listener.onError(-1, error);
            else listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, interaction)));
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        MAIN.post(() -> {
            String error = loadError(slot);
            if (error != null) {
                listener.onError(-1, error);
                return;
            }
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            listener.onFullScreenVideoCached();
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        MAIN.post(() -> {
            String error = loadError(slot);
            if (error != null) {
                listener.onError(-1, error);
                return;
            }
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
            listener.onRewardVideoCached();
        });
    }
}
