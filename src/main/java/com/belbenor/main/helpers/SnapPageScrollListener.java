/*
 * Reports a page once a RecyclerView scroll has settled. When scrolling becomes idle, it takes the
 * first fully visible item from a LinearLayoutManager. If no item is fully visible, it falls back
 * to the adapter position of the first child. It calls onPageSelected only when some position was
 * found.
 */
package com.belbenor.main.helpers;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * For a RecyclerView paged by a PagerSnapHelper: once a scroll settles, reports the page that
 * snapped into view.
 */
public abstract class SnapPageScrollListener extends RecyclerView.OnScrollListener {

    public abstract void onPageSelected(int position);

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Intermediate states (dragging, settling) are skipped, so each gesture produces at most
        // one report.
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Other layout managers lack findFirstCompletelyVisibleItemPosition, so no page is
        // reported for them.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int position = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            // No item fully visible, for example when a page is taller than the list. The first
            // attached child is used instead; with no children, nothing is reported.
            View child = recyclerView.getChildCount() > 0 ? recyclerView.getChildAt(0) : null;
            position = child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
        }
        if (position != RecyclerView.NO_POSITION) {
            onPageSelected(position);
        }
    }
}
