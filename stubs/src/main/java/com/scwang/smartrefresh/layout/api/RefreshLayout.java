// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.api.RefreshLayout), not served by Maven
// Central: the calls a page makes on its pull-to-refresh / load-more layout.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public interface RefreshLayout {
    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener);

    /** ends a refresh; the header slides back */
    RefreshLayout finishRefresh(boolean success);

    /** ends a load-more; the footer slides back */
    RefreshLayout finishLoadMore(boolean success);

    /** lets the footer load more again after it was told there is no more data */
    RefreshLayout resetNoMoreData();

    /** ends whatever refresh or load-more is running and closes header and footer */
    RefreshLayout closeHeaderOrFooter();
}
