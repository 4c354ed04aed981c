/*
 * Shows one full-window overlay with a rotating spinner over an activity's decor view, shared
 * app-wide as a lazily built singleton. The overlay blocks touches to the views beneath it. attach
 * must be called first to bind an activity and build the views. show and hide post their work to
 * the main handler and keep a count, so nested show calls need an equal number of hide calls
 * before the overlay is removed. The final hide detaches the overlay and clears the bound
 * activity, so the next use needs attach again.
 */
package com.belbenor.baselib.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelnemex.common.MainHandler;
import com.belbenor.baselib.AttrIds;
import com.belbenor.baselib.IntegerIds;
import com.belbenor.baselib.ItemIds;

public class LoadingOverlay {
    private Activity activity;
    private Animation rotateAnimation;
    private ImageView loadingImage;
    private RelativeLayout overlayLayout;
    private ViewGroup decorView;
    private long startTime;
    /**
     * Counts unmatched show calls. The view is added when the count goes from 0 to 1 and removed
     * when hide finds a count of 1 or less.
     */
    private int showCount = 0;

    /**
     * Example: 50 dp at density 2.75 gives 137.5 + 0.5 = 138.0, which the cast truncates to 138
     * px. The +0.5 rounds to the nearest pixel.
     */
    public static int dpToPx(Context ctx, int dp) {
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static class OverlayHolder {
        public static final LoadingOverlay instance = new LoadingOverlay();
    }

    public static LoadingOverlay getInstance() {
        return OverlayHolder.instance;
    }

    private LoadingOverlay() {

    }

    public LoadingOverlay attach(Activity activity) {
        // While an activity is bound, attach keeps it and its views. A new activity is accepted
        // only after a final hide sets activity to null.
        if (this.activity != null) {
            return this;
        }
        this.activity = activity;
        decorView = (ViewGroup) activity.getWindow().getDecorView();

        // create a new overlay layout with a spinner
        overlayLayout = new RelativeLayout(this.activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        overlayLayout.setLayoutParams(layoutParams);
        // Being clickable and focusable, the overlay takes the touches meant for the views beneath
        // it.
        overlayLayout.setClickable(true);
        overlayLayout.setFocusable(true);
        overlayLayout.setBackgroundColor(this.activity.getResources().getColor(IntegerIds.loadingOverlayBackgroundColor));
        // Hidden until show makes it visible.
        overlayLayout.setVisibility(View.GONE);

        int size = dpToPx(this.activity, 50);

        loadingImage = new ImageView(this.activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingImage.setLayoutParams(params);

        loadingImage.setImageResource(ItemIds.loadingIcon);
        overlayLayout.addView(loadingImage);
        rotateAnimation = AnimationUtils.loadAnimation(this.activity, AttrIds.loadingRotateAnim);
        return this;
    }

    public void show() {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                startTime = System.currentTimeMillis();
                if (showCount > 0) {
                    showCount++;
                    return;
                }
                showCount++;
                // Added only on the first show. Adding the same view again would throw, since it
                // already has a parent.
                decorView.addView(overlayLayout);

                // Visibility and the spin are started only when an animation is loaded, which
                // attach does.
                if (rotateAnimation != null) {
                    overlayLayout.setVisibility(View.VISIBLE);
                    overlayLayout.bringToFront();
                    loadingImage.setBackgroundResource(ItemIds.loadingIcon);
                    rotateAnimation.reset();
                    loadingImage.clearAnimation();
                    loadingImage.startAnimation(rotateAnimation);
                }
            }
        });
    }

    public void hide() {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Example: after three shows, the first two hides only lower the count to 2 and
                // then 1; the third removes the overlay.
                if (showCount > 1) {
                    showCount--;
                    return;
                }
                if (rotateAnimation != null) {
                    overlayLayout.setVisibility(View.GONE);
                    rotateAnimation.reset();
                    // The animation is dropped here; the next attach loads it again.
                    rotateAnimation = null;
                    loadingImage.clearAnimation();
                }
                if (decorView != null) {
                    decorView.removeView(overlayLayout);
                }
                // Clearing the activity lets the next attach bind an activity and rebuild the
                // views. Resetting the count also covers a hide that had no matching show.
                activity = null;
                showCount = 0;
            }
        });
    }

}
