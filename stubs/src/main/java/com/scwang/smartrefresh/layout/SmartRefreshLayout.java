// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), not served by Maven
// Central: a layout around one content view. Pulled down while the content is at its top it shows a header
// and, released past the header height, calls onRefresh; pulled up at the content's end it shows a footer and
// calls onLoadMore (when load-more is enabled). finishRefresh / finishLoadMore slide the content back.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final int MAX_DRAG_RATE = 2;
    private static final int REBOUND_DURATION = 300;

    private enum State {NONE, PULL_DOWN, PULL_UP, REFRESHING, LOADING}

    private final int touchSlop;
    private final int headerHeight;
    private final int footerHeight;
    private final RefreshHeader refreshHeader;
    private final RefreshFooter refreshFooter;
    private View refreshContent;

    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean manualLoadMore = false;
    private boolean noMoreData = false;

    private OnRefreshLoadMoreListener refreshLoadMoreListener;
    private OnMultiPurposeListener multiPurposeListener;

    private State state = State.NONE;
    /** content offset: positive = pulled down (header shows), negative = pulled up (footer shows) */
    private int spinner;
    private float touchDownY;
    private boolean dragging;
    private ValueAnimator reboundAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Apart from passing attrs and defStyleAttr to the superclass, this stub ignores them, so XML
     * attributes on the layout change nothing here; the library reads its own styleable
     * attributes, such as enabling refresh or load-more, in this constructor.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (100 * density);
        footerHeight = (int) (60 * density);
        refreshHeader = new DefaultIndicator(context);
        refreshFooter = new DefaultIndicator(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This stub always takes the first XML child as the content and always adds its own
        // indicators as header and footer; the library can also take a header and a footer placed
        // as children in XML.
        if (getChildCount() > 0) {
            refreshContent = getChildAt(0);
        }
        addView(refreshHeader.getView());
        addView(refreshFooter.getView());
        refreshHeader.getView().setVisibility(GONE);
        refreshFooter.getView().setVisibility(GONE);
    }

    private View content() {
        if (refreshContent == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != refreshHeader.getView() && child != refreshFooter.getView()) {
                    refreshContent = child;
                    break;
                }
            }
        }
        return refreshContent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        View content = content();
        if (content != null) {
            LayoutParams lp = content.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            content.measure(childWidthSpec, childHeightSpec);
        }
        int indicatorWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY);
        refreshHeader.getView().measure(indicatorWidthSpec, MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        refreshFooter.getView().measure(indicatorWidthSpec, MeasureSpec.makeMeasureSpec(footerHeight, MeasureSpec.EXACTLY));
        int measuredWidth = resolveSize(content == null ? 0 : content.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int measuredHeight = resolveSize(content == null ? 0 : content.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = content();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (content != null) {
            content.layout(left, top + spinner, left + content.getMeasuredWidth(), top + spinner + content.getMeasuredHeight());
        }
        View header = refreshHeader.getView();
        header.layout(0, spinner - headerHeight, header.getMeasuredWidth(), spinner);
        View footer = refreshFooter.getView();
        int height = getMeasuredHeight();
        footer.layout(0, height + spinner, footer.getMeasuredWidth(), height + spinner + footerHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == State.REFRESHING || state == State.LOADING) {
                    break;
                }
                float dy = ev.getY() - touchDownY;
                View content = content();
                if (dy > touchSlop && enableRefresh && (content == null || !content.canScrollVertically(-1))) {
                    state = State.PULL_DOWN;
                    dragging = true;
                } else if (dy < -touchSlop && canLoadMore() && (content == null || !content.canScrollVertically(1))) {
                    state = State.PULL_UP;
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    onInterceptTouchEvent(ev);
                    return true;
                }
                float dy = (ev.getY() - touchDownY) * DRAG_RATE;
                if (state == State.PULL_DOWN) {
                    moveSpinner((int) Math.max(0, Math.min(dy, headerHeight * MAX_DRAG_RATE)), true);
                } else if (state == State.PULL_UP) {
                    moveSpinner((int) Math.min(0, Math.max(dy, -footerHeight * MAX_DRAG_RATE)), true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onReleased();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData;
    }

    private void onReleased() {
        if (state == State.PULL_DOWN && spinner >= headerHeight) {
            state = State.REFRESHING;
            animSpinner(headerHeight);
            if (refreshLoadMoreListener != null) {
                refreshLoadMoreListener.onRefresh(this);
            }
        } else if (state == State.PULL_UP && -spinner >= footerHeight) {
            state = State.LOADING;
            animSpinner(-footerHeight);
            if (refreshLoadMoreListener != null) {
                refreshLoadMoreListener.onLoadMore(this);
            }
        } else {
            state = State.NONE;
            animSpinner(0);
        }
    }

    private void moveSpinner(int offset, boolean isDragging) {
        spinner = offset;
        refreshHeader.getView().setVisibility(offset > 0 ? VISIBLE : GONE);
        refreshFooter.getView().setVisibility(offset < 0 ? VISIBLE : GONE);
        requestLayout();
        if (multiPurposeListener != null) {
            if (offset >= 0) {
                multiPurposeListener.onHeaderMoving(refreshHeader, isDragging, offset * 1f / headerHeight, offset, headerHeight, headerHeight * MAX_DRAG_RATE);
            }
            if (offset <= 0) {
                multiPurposeListener.onFooterMoving(refreshFooter, isDragging, -offset * 1f / footerHeight, -offset, footerHeight, footerHeight * MAX_DRAG_RATE);
            }
        }
    }

    private void animSpinner(int target) {
        if (reboundAnimator != null) {
            reboundAnimator.cancel();
        }
        if (spinner == target) {
            moveSpinner(target, false);
            return;
        }
        reboundAnimator = ValueAnimator.ofInt(spinner, target);
        reboundAnimator.setDuration(REBOUND_DURATION);
        reboundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        reboundAnimator.start();
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        this.manualLoadMore = true;
        this.enableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.refreshLoadMoreListener = listener;
        this.enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    @Override
    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        this.multiPurposeListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        if (state == State.REFRESHING) {
            state = State.NONE;
            animSpinner(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        if (state == State.LOADING) {
            state = State.NONE;
            animSpinner(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout resetNoMoreData() {
        this.noMoreData = false;
        return this;
    }

    @Override
    public SmartRefreshLayout closeHeaderOrFooter() {
        if (state != State.NONE || spinner != 0) {
            state = State.NONE;
            animSpinner(0);
        }
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (reboundAnimator != null) {
            reboundAnimator.cancel();
            reboundAnimator = null;
        }
        spinner = 0;
        state = State.NONE;
    }

    /** The header and footer: a spinning progress bar in the middle of the pulled-open space. */
    private static class DefaultIndicator extends FrameLayout implements RefreshHeader, RefreshFooter {
        DefaultIndicator(Context context) {
            super(context);
            ProgressBar progressBar = new ProgressBar(context);
            float density = context.getResources().getDisplayMetrics().density;
            int size = (int) (30 * density);
            addView(progressBar, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        }

        @NonNull
        @Override
        public View getView() {
            return this;
        }
    }
}
