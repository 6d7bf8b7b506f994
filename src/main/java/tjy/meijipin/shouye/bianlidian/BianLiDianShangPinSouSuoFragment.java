/*
 * Runs a product search by keyword inside one store and shows the results in a single list. byData
 * passes the store serial and keyword as arguments, and initData reads them, shows the keyword as
 * title and starts the first search. Pull-to-refresh runs the same search again, and load-more is
 * turned off, so the results are never paged. Drawing the rows is left to
 * BianLiDianFragment.initShangPin.
 */
package tjy.meijipin.shouye.bianlidian;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import tjy.meijipin.R;

import dortaro.parent.ParentFragment;

import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKParentFragment;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;

public class BianLiDianShangPinSouSuoFragment extends ParentFragment {
    @Override
    public void initListener() {

    }

    String keyword = "";
    String storeSerial = "";
    KKSimpleRecycleView recycler_view;
    KKRefreshLayout refreshLayout;

    /**
     * Both values are stored as fragment arguments and read back in initData.
     */
    public static KKParentFragment byData(String storeSerial, String keyword) {
        return new BianLiDianShangPinSouSuoFragment().addArgument("storeSerial", storeSerial).addArgument("keyword", keyword);
    }

    @Override
    public void initData() {
        // Concatenating with "" turns whatever object getArgument returns into a String.
        keyword = "" + getArgument("keyword", "");
        storeSerial = "" + getArgument("storeSerial", "");
        titleTool.setTitle(keyword);
        // Load-more is disabled and its callback is empty, so only refresh can reload.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
        loadData();
    }

    public void loadData() {
        Data_store_search.load(storeSerial, keyword, new HttpUiCallBack<Data_store_search>() {
            @Override
            public void onSuccess(Data_store_search data_store_search) {
                // No page control is involved here, so null is passed when stopping the refresh.
                refreshLayout.stopRefresh(null);
                // Rows are redrawn only on a good response; on failure the previous results stay
                // on screen.
                if (data_store_search.isDataOkAndToast()) {
                    BianLiDianFragment.initShangPin(null, storeSerial, recycler_view, data_store_search.data);
                }
            }
        });
    }

    @Override
    public int initContentViewId() {
        return R.layout.list_normal_bai;
    }
}
