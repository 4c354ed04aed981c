// Stand-in for Baidu Mobads' com.baidu.mobads.InterstitialAd: loadAd reports ready (or failed when no app sid
// was set or the ad place id is empty); one ad per object, so later loadAd calls are ignored. showAd shows a
// placeholder "Ad" dialog (present, click), and closing the dialog is the ad's dismiss.
package com.baidu.mobads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import standin.AdPlaceholder;

public class InterstitialAd {
    private final String adPlaceId;
    private InterstitialAdListener listener;
    private boolean requested;
    private boolean ready;
    private Dialog dialog;

    public InterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (requested) return;
        requested = true;
        StandInAds.MAIN.post(() -> {
            if (listener == null) return;
            String error = StandInAds.loadError(adPlaceId);
            ready = error == null;
            if (ready) listener.onAdReady();
            else listener.onAdFailed(error);
        });
    }

    public void showAd(Activity activity) {
        if (!ready || listener == null) return;
        ready = false;
        dialog = AdPlaceholder.showDialog(activity, AdPlaceholder.view(activity, v -> {
            if (listener != null) listener.onAdClick(this);
        }), () -> {
            if (listener != null) listener.onAdDismissed();
        });
        listener.onAdPresent();
    }

    public void destroy() {
        listener = null;
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
