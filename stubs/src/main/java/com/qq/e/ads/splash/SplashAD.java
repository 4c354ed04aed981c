// Stand-in for Tencent GDT's com.qq.e.ads.splash.SplashAD: fetchAndShowIn puts a placeholder "Ad" with a
// "Skip" into the container and reports loaded, present, exposure, the click, and the dismiss on skip or after
// five seconds; onNoAD when the SDK was not started or the pos id is empty.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import standin.AdPlaceholder;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandInAds;

public class SplashAD {
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private boolean dismissed;
    private final Runnable timeOver = this::dismiss;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        StandInAds.MAIN.post(() -> {
            AdError error = StandInAds.loadError(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
            LinearLayout view = new LinearLayout(activity);
            view.setOrientation(LinearLayout.VERTICAL);
            view.addView(AdPlaceholder.view(activity, v -> listener.onADClicked()),
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            TextView skip = new TextView(activity);
            skip.setText("Skip");
            skip.setOnClickListener(v -> dismiss());
            view.addView(skip);
            container.removeAllViews();
            container.addView(view);
            listener.onADPresent();
            listener.onADExposure();
            StandInAds.MAIN.postDelayed(timeOver, StandInAds.VIDEO_MILLIS);
        });
    }

    private void dismiss() {
        if (dismissed) return;
        dismissed = true;
        StandInAds.MAIN.removeCallbacks(timeOver);
        listener.onADDismissed();
    }
}
