// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.ui.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Pull-to-refresh and load-more around one content view: the served SmartRefreshLayout (v2, with
 * its classic header and footer) taking the v1 listener interfaces the app implements, and paging
 * through a PageControl.
 */
public class KKRefreshLayout extends SmartRefreshLayout implements com.scwang.smartrefresh.layout.api.RefreshLayout {

    /** Loads page pageNum; the caller ends it with stopRefresh. */
    public interface LoadListDataInterface {
        void loadPageData(int pageNum);
    }

    public KKRefreshLayout(Context context) {
        super(context);
        initHeaderFooter(context);
    }

    public KKRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeaderFooter(context);
    }

    /** The classic text header and footer ("下拉刷新", "没有更多数据了" ...). */
    void initHeaderFooter(Context context) {
        setRefreshHeader(new ClassicsHeader(context));
        setRefreshFooter(new ClassicsFooter(context));
    }

    public KKRefreshLayout setOnRefreshListener(final com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        super.setOnRefreshListener(listener == null ? null : new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                listener.onRefresh(KKRefreshLayout.this);
            }
        });
        return this;
    }

    public KKRefreshLayout setOnLoadMoreListener(final com.scwang.smartrefresh.layout.listener.OnLoadMoreListener listener) {
        super.setOnLoadMoreListener(listener == null ? null : new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                listener.onLoadMore(KKRefreshLayout.this);
            }
        });
        return this;
    }

    public KKRefreshLayout setOnRefreshLoadMoreListener(com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener listener) {
        setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) listener);
        setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) listener);
        return this;
    }

    /** The background colour of the refresh header and footer. */
    public void setRefreshPrimaryColor(int color) {
        setPrimaryColors(color);
    }

    /**
     * Pulling down loads the first page of pageControl, pulling up its next page (none once the
     * last page came); then starts a refresh at once.
     */
    public void bindLoadDataAndRefresh(PageControl pageControl, LoadListDataInterface loadListDataInterface) {
        bindLoadDataAndRefreshNotRefresh(pageControl, loadListDataInterface);
        autoRefresh();
    }

    /** As bindLoadDataAndRefresh, without starting a refresh. */
    public void bindLoadDataAndRefreshNotRefresh(final PageControl pageControl, final LoadListDataInterface loadListDataInterface) {
        super.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                loadListDataInterface.loadPageData(pageControl == null ? PageControl.firstPageNum : pageControl.init());
            }
        });
        super.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                int next = pageControl == null ? -1 : pageControl.getNextPageNum();
                if (next < 0) {
                    finishLoadMoreWithNoMoreData();
                } else {
                    loadListDataInterface.loadPageData(next);
                }
            }
        });
    }

    /**
     * Ends the refresh or load-more under way. With a pageControl, load-more is closed once the
     * page handed to it in the same turn of the main thread was the last one.
     */
    public void stopRefresh(final PageControl pageControl) {
        finishRefresh(0, true, null);
        finishLoadMore(0, true, false);
        if (pageControl != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    setNoMoreData(!pageControl.hasMoreData());
                }
            });
        }
    }
}
