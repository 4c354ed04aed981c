/*
 * Adds a centred spinner and a full-size error text after the layout's own children, then switches
 * visibility between those children and the two state views. showLoading and showError hide every
 * other child and show one state view; showContent, also reached through hideLoading, reverses
 * that. The error text passes taps to an optional OnPageLoadLayoutListener.
 */
package com.belbenor.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belbenor.main.R;

/**
 * Switches a page between its content (the children from the layout), a loading view and an error
 * view. Tapping the error view asks the listener to reload.
 */
public class PageLoadLayout extends FrameLayout {

    public interface OnPageLoadLayoutListener {
        void onReload();
    }

    private ProgressBar loadingView;
    private TextView errorView;
    private OnPageLoadLayoutListener listener;

    public PageLoadLayout(Context context) {
        this(context, null);
    }

    public PageLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadingView = new ProgressBar(context);
        loadingView.setId(R.id.page_load_loading);
        loadingView.setVisibility(GONE);

        errorView = new TextView(context);
        errorView.setId(R.id.page_load_error);
        errorView.setGravity(Gravity.CENTER);
        errorView.setText(R.string.page_load_error);
        errorView.setVisibility(GONE);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set do nothing.
                if (listener != null) {
                    listener.onReload();
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Adding the state views after inflation puts them after the inflated children, so they
        // draw above them.
        addStateViews();
    }

    private void addStateViews() {
        // The parent check adds the two views only once: either here after inflation or at the
        // first showLoading or showError on a layout built in code, where onFinishInflate is not
        // called.
        if (loadingView.getParent() == null) {
            addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // Full size, so the error text covers the page and takes taps anywhere on it.
            addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnPageLoadLayoutListener(OnPageLoadLayoutListener listener) {
        this.listener = listener;
    }

    public void showLoading() {
        addStateViews();
        setContentVisibility(GONE);
        errorView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        showContent();
    }

    public void showError() {
        addStateViews();
        setContentVisibility(GONE);
        loadingView.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
    }

    /**
     * Needs no addStateViews call: while the state views are still detached, changing their
     * visibility has no visible effect.
     */
    public void showContent() {
        loadingView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        setContentVisibility(VISIBLE);
    }

    private void setContentVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Identity comparison skips the two state views; every other child, however it was
            // added, follows the content visibility.
            if (child != loadingView && child != errorView) {
                child.setVisibility(visibility);
            }
        }
    }
}
