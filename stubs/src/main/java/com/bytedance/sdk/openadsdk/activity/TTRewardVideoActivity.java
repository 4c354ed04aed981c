// Stand-in for Pangle's reward-video screen (com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity):
// shows the placeholder "Ad" of TTRewardVideoAd.showing; the video ends after TTRewardVideoAd.VIDEO_MILLIS,
// and closing the screen (back, finish) closes the ad.
package com.bytedance.sdk.openadsdk.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class TTRewardVideoActivity extends Activity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TTRewardVideoAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = TTRewardVideoAd.showing;
        if (ad == null) {
            finish();
            return;
        }
        TextView view = new TextView(this);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.setOnClickListener(v -> ad.onClick());
        setContentView(view);
        ad.onShow();
        // The video always ends after a fixed five seconds here, while the SDK's screen ends when
        // its actual video finishes.
        handler.postDelayed(ad::onVideoEnd, TTRewardVideoAd.VIDEO_MILLIS);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (ad != null) ad.onClose();
    }
}
