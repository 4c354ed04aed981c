// Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTNativeExpressAd (banner and interstitial): render()
// gives a placeholder "Ad"; a banner reports its show when rendered, an interstitial when shown in a dialog,
// whose closing is its dismiss.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import standin.AdPlaceholder;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private static final int INTERACTION_TYPE_BROWSER = 2;
    private final Context context;
    private final boolean interaction;
    private ExpressAdInteractionListener listener;
    private View view;
    private Dialog dialog;
    private boolean destroyed;

    TTNativeExpressAd(Context context, boolean interaction) {
        this.context = context;
        this.interaction = interaction;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here, while the SDK shows its dislike dialog and reports the choice to the callback.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    /**
     * Ignored here, while the SDK rotates a banner carousel at this interval.
     */
    public void setSlideIntervalTime(int intervalMillis) {
    }

    public void render() {
        TTAdNative.MAIN.post(() -> {
            if (destroyed || listener == null) return;
            view = AdPlaceholder.view(context, v -> {
                if (listener != null) listener.onAdClicked(v, INTERACTION_TYPE_BROWSER);
            });
            // Width and height are always 0 here, while the SDK reports the rendered size.
            listener.onRenderSuccess(view, 0, 0);
            if (!interaction && !destroyed) listener.onAdShow(view, INTERACTION_TYPE_BROWSER);
        });
    }

    public void showInteractionExpressAd(Activity activity) {
        if (destroyed || view == null) return;
        dialog = AdPlaceholder.showDialog(activity, view, () -> {
            if (listener instanceof AdInteractionListener) ((AdInteractionListener) listener).onAdDismiss();
        });
        if (listener != null) listener.onAdShow(view, INTERACTION_TYPE_BROWSER);
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }
}
