// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh, not served by any registry); written from the app's callers
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
