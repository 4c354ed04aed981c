package com.belbenor.baselib.widget.scroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stacks its children vertically: a sticky header (the tabs) over a ConsecutiveViewPager that
 * takes the rest. The sticky offset moves the header by the distance a refresh header is pulled,
 * so it stays where the user sees it.
 */
public class ConsecutiveScrollerLayout extends LinearLayout {

    private int stickyOffset;

    public ConsecutiveScrollerLayout(Context context) {
        this(context, null);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setStickyOffset(int stickyOffset) {
        this.stickyOffset = stickyOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof ConsecutiveViewPager)) {
                child.setTranslationY(-stickyOffset);
                break;
            }
        }
    }

    /**
     * A pager is measured again to the layout's height less its adjust height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ConsecutiveViewPager && ((ConsecutiveViewPager) child).getAdjustHeight() > 0) {
                int height = Math.max(0, getMeasuredHeight() - ((ConsecutiveViewPager) child).getAdjustHeight());
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    public int getStickyOffset() {
        return stickyOffset;
    }
}
