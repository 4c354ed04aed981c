// Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTSplashAd: a placeholder "Ad" with a "Skip"; it reports
// the show when its view is on screen, the click, the skip, and the time-over after five seconds.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import standin.AdPlaceholder;

public class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private static final int INTERACTION_TYPE_BROWSER = 2;
    private final LinearLayout view;
    private AdInteractionListener listener;
    private boolean finished;
    private final Runnable timeOver = () -> finish(false);

    TTSplashAd(Context context) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.addView(AdPlaceholder.view(context, v -> {
            if (listener != null) listener.onAdClicked(v, INTERACTION_TYPE_BROWSER);
        }), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        TextView skip = new TextView(context);
        skip.setText("Skip");
        skip.setOnClickListener(v -> finish(true));
        view.addView(skip);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Posted, so the interaction listener set right after the view is added hears the show.
                TTAdNative.MAIN.post(() -> {
                    if (finished) return;
                    if (listener != null) listener.onAdShow(v, INTERACTION_TYPE_BROWSER);
                    TTAdNative.MAIN.postDelayed(timeOver, TTAdNative.VIDEO_MILLIS);
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                TTAdNative.MAIN.removeCallbacks(timeOver);
            }
        });
    }

    private void finish(boolean skipped) {
        if (finished) return;
        finished = true;
        TTAdNative.MAIN.removeCallbacks(timeOver);
        if (listener == null) return;
        if (skipped) listener.onAdSkip();
        else listener.onAdTimeOver();
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Always the same value here, while the SDK reports the loaded ad's own interaction type.
     */
    public int getInteractionType() {
        return INTERACTION_TYPE_BROWSER;
    }

    /**
     * Ignored here, while the SDK reports app-download progress of download ads to this listener.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
