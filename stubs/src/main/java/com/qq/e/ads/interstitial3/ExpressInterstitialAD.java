// Stand-in for Tencent GDT's com.qq.e.ads.interstitial3.ExpressInterstitialAD (half- and full-screen): a load
// reports loaded, or onError when the SDK was not started or the pos id is empty; the ad shows as a
// placeholder "Ad" dialog (show, exposure, click), and closing the dialog is the ad's close.
package com.qq.e.ads.interstitial3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import standin.AdPlaceholder;

import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandInAds;
import com.qq.e.comm.util.VideoAdValidity;

public class ExpressInterstitialAD {
    private final String posId;
    private ExpressInterstitialAdListener listener;
    private boolean loaded;
    private Dialog dialog;

    public ExpressInterstitialAD(Context context, String posId, ExpressInterstitialAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption2 videoOption) {
    }

    public void loadHalfScreenAD() {
        load();
    }

    public void loadFullScreenAD() {
        load();
    }

    private void load() {
        StandInAds.MAIN.post(() -> {
            if (listener == null) return;
            AdError error = StandInAds.loadError(posId);
            loaded = error == null;
            if (loaded) listener.onAdLoaded();
            else listener.onError(error);
        });
    }

    public VideoAdValidity checkValidity() {
        return VideoAdValidity.VALID;
    }

    public void showHalfScreenAD(Activity activity) {
        show(activity);
    }

    public void showFullScreenAD(Activity activity) {
        show(activity);
    }

    private void show(Activity activity) {
        if (!loaded || listener == null) return;
        loaded = false;
        dialog = AdPlaceholder.showDialog(activity, AdPlaceholder.view(activity, v -> {
            if (listener != null) listener.onClick();
        }), () -> {
            if (listener != null) listener.onClose();
        });
        listener.onShow();
        listener.onExpose();
    }

    public void destroy() {
        listener = null;
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
