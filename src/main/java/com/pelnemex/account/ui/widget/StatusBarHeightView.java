/*
 * A LinearLayout whose measured height is always the system status bar height, so it works as a
 * spacer, while its width follows the parent's measure spec. Both constructors compute that height
 * once and store it for onMeasure.
 */
package com.pelnemex.account.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class StatusBarHeightView extends LinearLayout {
    private int statusBarHeight;

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readStatusBarHeight(attrs);
    }

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStatusBarHeight(attrs);
    }

    private void readStatusBarHeight(@Nullable AttributeSet attrs) {
        //如果有statusbar就读取;
        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The height stays 0 below SDK 19, or when the platform has no status_bar_height dimension
        // and getIdentifier returns 0.
        if (Build.VERSION.SDK_INT >= 19) {
            if (resourceId > 0) {
                statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
            }
        } else {
            statusBarHeight = 0;
        }
        // This runs after super has applied the XML attributes, so a view set to fit system
        // windows reserves no height.
        if (getFitsSystemWindows()) {
            statusBarHeight = 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored and the stored status bar height is used instead.
        int width = LinearLayout.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        this.setMeasuredDimension(width, this.statusBarHeight);
    }
}
