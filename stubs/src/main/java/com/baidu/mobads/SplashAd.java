// Stand-in for Baidu Mobads' com.baidu.mobads.SplashAd: constructing it requests the ad; it puts a placeholder
// "Ad" with a "Skip" into the container and reports loaded, present, the click, and the dismiss on skip or
// after five seconds; onAdFailed when no app sid was set or the ad place id is empty.
package com.baidu.mobads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import standin.AdPlaceholder;

import com.baidu.mobad.feeds.RequestParameters;

public class SplashAd {
    private SplashAdListener listener;
    private boolean dismissed;
    private final Runnable timeOver = this::dismiss;

    public static void setBitmapDisplayMode(int mode) {
    }

    public SplashAd(Context context, ViewGroup container, SplashAdListener listener, String adPlaceId,
                    boolean canClick, RequestParameters parameters) {
        this.listener = listener;
        StandInAds.MAIN.post(() -> {
            if (this.listener == null) return;
            String error = StandInAds.loadError(adPlaceId);
            if (error != null) {
                listener.onAdFailed(error);
                return;
            }
            listener.onADLoaded();
            LinearLayout view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            view.addView(AdPlaceholder.view(context, v -> {
                if (canClick && this.listener != null) this.listener.onAdClick();
            }), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            TextView skip = new TextView(context);
            skip.setText("Skip");
            skip.setOnClickListener(v -> dismiss());
            view.addView(skip);
            container.removeAllViews();
            container.addView(view);
            listener.onAdPresent();
            StandInAds.MAIN.postDelayed(timeOver, StandInAds.VIDEO_MILLIS);
        });
    }

    private void dismiss() {
        if (dismissed || listener == null) return;
        dismissed = true;
        StandInAds.MAIN.removeCallbacks(timeOver);
        listener.onAdDismissed();
    }

    public void destroy() {
        StandInAds.MAIN.removeCallbacks(timeOver);
        listener = null;
    }
}
