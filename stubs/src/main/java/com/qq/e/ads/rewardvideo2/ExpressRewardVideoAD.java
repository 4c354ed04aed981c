// Stand-in for Tencent GDT's com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD: loadAD reports loaded and cached
// (or onError when the SDK was not started or the pos id is empty); showAD opens PortraitADActivity with a
// placeholder "Ad" for five seconds. Played to the end it reports the video complete and the reward; closing
// the screen is the ad's close, with no reward when closed before the end.
package com.qq.e.ads.rewardvideo2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qq.e.ads.PortraitADActivity;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandInAds;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.Collections;
import java.util.UUID;

public class ExpressRewardVideoAD {
    /** The ad whose screen is open; PortraitADActivity reports to it. */
    public static ExpressRewardVideoAD showing;
    private final String posId;
    private final ExpressRewardVideoAdListener listener;
    private boolean loaded;
    private boolean complete;

    public ExpressRewardVideoAD(Context context, String posId, ExpressRewardVideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVolumeOn(boolean volumeOn) {
    }

    public void loadAD() {
        StandInAds.MAIN.post(() -> {
            AdError error = StandInAds.loadError(posId);
            loaded = error == null;
            if (!loaded) {
                listener.onError(error);
                return;
            }
            listener.onAdLoaded();
            listener.onVideoCached();
        });
    }

    public VideoAdValidity checkValidity() {
        return VideoAdValidity.VALID;
    }

    public void showAD(Activity activity) {
        if (!loaded) return;
        loaded = false;
        showing = this;
        activity.startActivity(new Intent(activity, PortraitADActivity.class));
    }

    public void onShow() {
        listener.onShow();
        listener.onExpose();
    }

    public void onClick() {
        listener.onClick();
    }

    /** The video has played to its end. */
    public void onVideoEnd() {
        if (complete) return;
        complete = true;
        listener.onVideoComplete();
        listener.onReward(Collections.singletonMap("transId", (Object) UUID.randomUUID().toString()));
    }

    public void onClose() {
        if (showing == this) showing = null;
        listener.onClose();
    }
}
