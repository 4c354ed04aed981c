/*
 * Lays out a horizontal bar in code: cancel and confirm texts that share the width equally, with a
 * square thumbnail between them that stays hidden until setImagePath loads a picture. Clicks on
 * the two texts go to an optional BottomClickListener, and both views are exposed so callers can
 * restyle them. setImagePath is static and reaches into the thumbnail of the layout it is given.
 */
package com.belbenor.main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * The bottom bar of the editing panels: cancel on the left, confirm on the right and, between
 * them, a thumbnail of the picture being edited when one is given.
 */
public class SwitchBackgroundBottomLayout extends LinearLayout {

    public interface BottomClickListener {
        void onConfirmClick();

        void onCancelClick();
    }

    private final TextView cancelView;
    private final TextView confirmView;
    private final ImageView thumbnailView;
    private BottomClickListener listener;

    public SwitchBackgroundBottomLayout(Context context) {
        this(context, null);
    }

    public SwitchBackgroundBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        cancelView = new TextView(context);
        cancelView.setText(android.R.string.cancel);
        cancelView.setGravity(Gravity.CENTER);
        thumbnailView = new ImageView(context);
        thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbnailView.setVisibility(GONE);
        confirmView = new TextView(context);
        confirmView.setText(android.R.string.ok);
        confirmView.setGravity(Gravity.CENTER);
        // 12dp in pixels: at density 2 this is 24px of padding, and the thumbnail below is pad * 4
        // = 96px (48dp) square.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        cancelView.setPadding(pad, pad, pad, pad);
        confirmView.setPadding(pad, pad, pad, pad);
        // Zero width with weight 1 on both texts makes them split equally whatever width the
        // fixed-size thumbnail leaves; while the thumbnail is gone they share the full width.
        addView(cancelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(thumbnailView, new LayoutParams(pad * 4, pad * 4));
        addView(confirmView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before a listener is set are ignored, and the same holds for
                // confirm.
                if (listener != null) {
                    listener.onCancelClick();
                }
            }
        });
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirmClick();
                }
            }
        });
    }

    public void setOnBottomLayoutClickListener(BottomClickListener listener) {
        this.listener = listener;
    }

    public TextView getConfirmView() {
        return confirmView;
    }

    public TextView getCancelView() {
        return cancelView;
    }

    /**
     * Shows the picture at path as the thumbnail, or hides it without one.
     */
    public static void setImagePath(SwitchBackgroundBottomLayout layout, String path) {
        // A null or empty path hides the thumbnail without starting a Glide load, and the two
        // texts take back its space.
        if (TextUtils.isEmpty(path)) {
            layout.thumbnailView.setVisibility(GONE);
            return;
        }
        layout.thumbnailView.setVisibility(VISIBLE);
        // Glide ties the request to the layout's context and puts the result into the fixed-size,
        // centre-cropped view.
        Glide.with(layout.getContext()).load(path).into(layout.thumbnailView);
    }
}
