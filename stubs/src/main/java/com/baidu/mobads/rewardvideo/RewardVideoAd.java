// Stand-in for Baidu Mobads' com.baidu.mobads.rewardvideo.RewardVideoAd: load reports the video downloaded (or
// failed when no app sid was set or the ad place id is empty; a failed object stays failed); show opens
// AppActivity with a placeholder "Ad" for five seconds. Played to the end it reports playCompletion; closing
// the screen is the ad's close, with the share of the video played.
package com.baidu.mobads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.mobads.AppActivity;
import com.baidu.mobads.StandInAds;

public class RewardVideoAd extends AbstractScreenVideoAd {
    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();
    }

    /** The ad whose screen is open; AppActivity reports to it. */
    public static RewardVideoAd showing;
    private final Context context;
    private final String adPlaceId;
    private final RewardVideoAdListener listener;
    private boolean requested;
    private boolean ready;
    private long shownAt;
    private boolean complete;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    @Override
    public void load() {
        if (requested) return;
        requested = true;
        StandInAds.MAIN.post(() -> {
            String error = StandInAds.loadError(adPlaceId);
            ready = error == null;
            if (ready) listener.onVideoDownloadSuccess();
            else listener.onAdFailed(error);
        });
    }

    @Override
    public void show() {
        if (!ready) return;
        ready = false;
        complete = false;
        showing = this;
        Intent intent = new Intent(context, AppActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void onShow() {
        shownAt = System.currentTimeMillis();
        listener.onAdShow();
    }

    public void onClick() {
        listener.onAdClick();
    }

    /** The video has played to its end. */
    public void onVideoEnd() {
        if (complete) return;
        complete = true;
        listener.playCompletion();
    }

    public void onClose() {
        if (showing == this) showing = null;
        requested = false;
        float played = complete ? 1f
                : Math.min(1f, (System.currentTimeMillis() - shownAt) / (float) StandInAds.VIDEO_MILLIS);
        listener.onAdClose(played);
    }
}
