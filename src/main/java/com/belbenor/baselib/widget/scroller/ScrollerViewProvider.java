package com.belbenor.baselib.widget.scroller;

import android.view.View;

import java.util.List;

/**
 * 获取可滚动的多个view
 */

public interface ScrollerViewProvider {
    /**
     * 获取可滚动的viewlist
     *
     * @return list
     */
    List<View> getScrolledViews();


    /**
     * 获取当前正在操作的可滚动视图
     *
     * @return current view
     */
    View getCurrentScrollerView();
}
