// Stand-in for Tencent GDT's com.qq.e.ads.banner2.UnifiedBannerView: loadAD fills the view with a placeholder
// "Ad" and reports received and exposure; a click on it is the banner's click.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import standin.AdPlaceholder;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandInAds;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandInAds.MAIN.post(() -> {
            if (listener == null) return;
            AdError error = StandInAds.loadError(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            removeAllViews();
            addView(AdPlaceholder.view(getContext(), v -> {
                if (listener != null) listener.onADClicked();
            }));
            listener.onADReceive();
            listener.onADExposure();
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
