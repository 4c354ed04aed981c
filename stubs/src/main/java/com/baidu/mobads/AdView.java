// Stand-in for Baidu Mobads' com.baidu.mobads.AdView (banner; no registry serves the SDK): setAppSid starts
// the SDK. The view requests at once; it fills itself with a placeholder "Ad" and reports ready and shown, or
// fails when no app sid was set or the ad place id is empty. A click on it is the banner's click.
package com.baidu.mobads;

import android.content.Context;
import android.widget.RelativeLayout;

import standin.AdPlaceholder;

import org.json.JSONObject;

public class AdView extends RelativeLayout {
    private AdViewListener listener;

    public static void setAppSid(Context context, String appSid) {
        StandInAds.appSid = appSid;
    }

    public AdView(Context context, String adPlaceId) {
        super(context);
        StandInAds.MAIN.post(() -> {
            if (listener == null) return;
            String error = StandInAds.loadError(adPlaceId);
            if (error != null) {
                listener.onAdFailed(error);
                return;
            }
            addView(AdPlaceholder.view(context, v -> {
                if (listener != null) listener.onAdClick(new JSONObject());
            }), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            listener.onAdReady(this);
            listener.onAdShow(new JSONObject());
        });
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
