/*
 * Shows a paged list of dividend records with the total dividend amount above it. The refresh
 * layout asks for a page by index and the data class loads that page. The success callback then
 * stops the refresh indicator, updates the total, and stores the page in the shared pageControl.
 * Finally it rebuilds the list from every page kept so far, and the adapter fills each row from
 * that same accumulated list.
 */
package tjy.meijipin.geren.tangguo;

import android.view.View;

import java.util.List;

import tjy.meijipin.R;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;

public class TangGuoFenHongFragment extends ParentFragment {

    KKRefreshLayout refreshLayout;
    KKSimpleRecycleView recycler_view;
    /**
     * Public paging state shared by the refresh layout, the load callback and initList; its page
     * size sets how many records each request asks for.
     */
    public PageControl<Data_candy_dividend_record.DataBean.RecordsBean.ResultListBean> pageControl = new PageControl<>();

    @Override
    public int initContentViewId() {
        return R.layout.tangguo_fenhong;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        titleTool.setTitle("糖果分红");
        refreshLayout.bindLoadDataAndRefresh(pageControl, new KKRefreshLayout.LoadListDataInterface() {
            @Override
            public void loadPageData(int pageIndex) {
                Data_candy_dividend_record.load(pageIndex, pageControl.getPageSize(), new HttpUiCallBack<Data_candy_dividend_record>() {
                    @Override
                    public void onSuccess(Data_candy_dividend_record data) {
                        // Stopped before the data check, so a rejected response still ends the
                        // refresh indicator.
                        refreshLayout.stopRefresh(pageControl);
                        if (data.isDataOkAndToast()) {
                            setTextView(parent, R.id.tv_fenhong_total, Common.getPrice2(data.data.dividendAmount));
                            pageControl.setCurrPageNum(data.data.records.currPage, data.data.records.resultList);
                        }
                        // Runs even when the response is not OK, so the list is redrawn from
                        // whatever pages were already kept.
                        initList(pageControl.getAllDatas());

                    }
                });

            }
        });
    }


    public void initList(final List<Data_candy_dividend_record.DataBean.RecordsBean.ResultListBean> allDatas) {
        recycler_view.setData(allDatas, R.layout.tangguo_fenhong_item, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int viewType, View view) {
                super.initData(position, viewType, view);
                // Position indexes the accumulated list passed in, which is the same list handed
                // to setData.
                final Data_candy_dividend_record.DataBean.RecordsBean.ResultListBean item = allDatas.get(position);
                setTextView(view, R.id.tv_fenhong_typename, item.typeName);
                setTextView(view, R.id.tv_fenhong_time, item.time);
                // The amount is shown raw with a plus sign, without the price formatting applied
                // to the total.
                setTextView(view, R.id.tv_fenhong_jine, "+" + item.amount);
            }
        });
    }

}
