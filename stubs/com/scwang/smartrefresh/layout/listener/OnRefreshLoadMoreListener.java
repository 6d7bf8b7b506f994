// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh, not served by any registry); written from the app's callers
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
