package com.belbenor.baselib.widget.scroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager for a ConsecutiveScrollerLayout, which gives it the layout's height less adjustHeight (the
 * part the sticky header keeps), so its pages scroll on under the header.
 */
public class ConsecutiveViewPager extends ViewPager implements ScrollerViewProvider {

    private int adjustHeight;

    public ConsecutiveViewPager(Context context) {
        super(context);
    }

    public ConsecutiveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdjustHeight(int adjustHeight) {
        if (this.adjustHeight != adjustHeight) {
            this.adjustHeight = adjustHeight;
            requestLayout();
        }
    }

    public int getAdjustHeight() {
        return adjustHeight;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (params instanceof MarginLayoutParams) {
            MarginUtils.clearVerticalMargins((MarginLayoutParams) params);
        }
        super.setLayoutParams(params);
    }

    @Override
    public List<View> getScrolledViews() {
        List<View> views = new ArrayList<>();
        View current = getCurrentScrollerView();
        if (current != null) {
            views.add(current);
        }
        return views;
    }

    /**
     * The page shown now: the child whose left edge sits at the pager's scroll position.
     */
    @Override
    public View getCurrentScrollerView() {
        int scrollX = getScrollX();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLeft() == scrollX + getPaddingLeft()) {
                return child;
            }
        }
        return getChildCount() > 0 ? getChildAt(0) : null;
    }
}
