// Stand-in for Baidu Mobads' ad screen (com.baidu.mobads.AppActivity): shows the placeholder "Ad" of
// RewardVideoAd.showing; the video ends after StandInAds.VIDEO_MILLIS, and closing the screen (back, finish)
// closes the ad.
package com.baidu.mobads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import standin.AdPlaceholder;

import com.baidu.mobads.rewardvideo.RewardVideoAd;

public class AppActivity extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardVideoAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = RewardVideoAd.showing;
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
