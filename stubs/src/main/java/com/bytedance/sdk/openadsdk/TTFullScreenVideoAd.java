// Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTFullScreenVideoAd: the "video" is a placeholder "Ad"
// dialog that plays five seconds; closing it ends the ad (a skip when closed before the end).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.AdPlaceholder;

public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private FullScreenVideoAdInteractionListener listener;
    private boolean complete;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Here the video is a dialog over the given activity and the scene arguments are ignored,
     * while the SDK opens its own full-screen screen.
     */
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String sceneTag) {
        Runnable end = () -> {
            complete = true;
            if (listener != null) listener.onVideoComplete();
        };
        AdPlaceholder.showDialog(activity, AdPlaceholder.view(activity, v -> {
            if (listener != null) listener.onAdVideoBarClick();
        }), () -> {
            TTAdNative.MAIN.removeCallbacks(end);
            if (listener == null) return;
            if (!complete) listener.onSkippedVideo();
            listener.onAdClose();
        });
        if (listener != null) listener.onAdShow();
        TTAdNative.MAIN.postDelayed(end, TTAdNative.VIDEO_MILLIS);
    }
}
