// Stand-in for Tencent GDT's ad screen (com.qq.e.ads.PortraitADActivity): shows the placeholder "Ad" of
// ExpressRewardVideoAD.showing; the video ends after StandInAds.VIDEO_MILLIS, and closing the screen (back,
// finish) closes the ad.
package com.qq.e.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import standin.AdPlaceholder;

import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;
import com.qq.e.comm.util.StandInAds;

public class PortraitADActivity extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExpressRewardVideoAD ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = ExpressRewardVideoAD.showing;
        if (ad == null) {
            finish();
            return;
        }
        setContentView(AdPlaceholder.view(this, v -> ad.onClick()));
        ad.onShow();
        handler.postDelayed(ad::onVideoEnd, StandInAds.VIDEO_MILLIS);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (ad != null) ad.onClose();
    }
}
