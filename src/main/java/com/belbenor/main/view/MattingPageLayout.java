/*
 * Builds a full-size overlay in code: a translucent panel that stacks a spinner, a horizontal
 * progress bar, a message line and an ad container, and stays hidden until shown. showLoading and
 * showProgressBar each pick one of the two indicators and reveal the panel. setProgress feeds the
 * bar and its percentage text, and hideLoading hides the whole panel, ad container included. The
 * panel's visibility is the only loading state, and isLoading reads it.
 */
package com.belbenor.main.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The overlay shown while a photo is being cut out or processed: a spinner with a message, or a
 * progress bar with the percentage, and below it a container for a banner ad.
 */
public class MattingPageLayout extends FrameLayout {
    private final LinearLayout panel;
    private final ProgressBar spinner;
    private final ProgressBar progressBar;
    private final TextView messageView;
    private final FrameLayout adContainer;

    public MattingPageLayout(Context context) {
        this(context, null);
    }

    public MattingPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setBackgroundColor(Color.parseColor("#99000000"));
        spinner = new ProgressBar(context);
        // Horizontal style with a maximum of 100, so setProgress takes a percentage directly.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(GONE);
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        adContainer = new FrameLayout(context);
        panel.addView(spinner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        panel.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        panel.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        panel.addView(adContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Starts hidden; only showLoading or showProgressBar reveals it.
        panel.setVisibility(GONE);
        addView(panel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The overlay takes the touches of what lies below while it shows.
        panel.setClickable(true);
    }

    public void showLoading(String message) {
        spinner.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        messageView.setText(message);
        // A null or empty message hides the text line, leaving the spinner alone above the ad
        // container.
        messageView.setVisibility(TextUtils.isEmpty(message) ? GONE : VISIBLE);
        panel.setVisibility(VISIBLE);
    }

    public void showProgressBar() {
        spinner.setVisibility(GONE);
        // Restarts at 0 and "0%" so that a bar reused after an earlier run does not show its old
        // value.
        progressBar.setProgress(0);
        progressBar.setVisibility(VISIBLE);
        messageView.setText("0%");
        messageView.setVisibility(VISIBLE);
        panel.setVisibility(VISIBLE);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // In spinner mode the bar still stores the value, but the message text set by showLoading
        // is left untouched.
        if (progressBar.getVisibility() == VISIBLE) {
            messageView.setText(progress + "%");
        }
    }

    public void hideLoading() {
        panel.setVisibility(GONE);
    }

    public boolean isLoading() {
        return panel.getVisibility() == View.VISIBLE;
    }

    /**
     * The ad container sits inside the panel, so whatever is placed here is hidden with it by
     * hideLoading.
     */
    public ViewGroup getAdContainer() {
        return adContainer;
    }
}
