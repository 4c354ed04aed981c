// Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTRewardVideoAd: the "video" is TTRewardVideoActivity
// showing a placeholder "Ad" for five seconds. Played to the end, it reports the video complete and the
// reward verified; closed before that, a skip and no reward. Closing the screen is the ad's close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);
    }

    /** The ad whose screen is open; TTRewardVideoActivity reports to it. */
    public static TTRewardVideoAd showing;
    public static final long VIDEO_MILLIS = TTAdNative.VIDEO_MILLIS;
    private final AdSlot slot;
    private RewardAdInteractionListener listener;
    private boolean complete;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String sceneTag) {
        showing = this;
        activity.startActivity(new Intent(activity, TTRewardVideoActivity.class));
    }

    public void onShow() {
        if (listener != null) listener.onAdShow();
    }

    public void onClick() {
        if (listener != null) listener.onAdVideoBarClick();
    }

    /** The video has played to its end. */
    public void onVideoEnd() {
        if (complete) return;
        complete = true;
        if (listener == null) return;
        listener.onVideoComplete();
        listener.onRewardVerify(true, slot.getRewardAmount(), slot.getRewardName(), 0, "");
    }

    public void onClose() {
        if (showing == this) showing = null;
        if (listener == null) return;
        if (!complete) listener.onSkippedVideo();
        listener.onAdClose();
    }
}
