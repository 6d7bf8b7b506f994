/*
 * Shows paged issue records with the total issued amount. The refresh layout requests a page by
 * index, the data class loads it, and the success callback stops the refresh. When the response is
 * OK, the callback also sets the total and stores the page in pageControl. The list is then
 * rebuilt from all accumulated pages, and each row's status is chosen by whether its finishTime is
 * empty.
 */
package tjy.meijipin.geren.tangguo;

import android.view.View;

import java.util.List;

import tjy.meijipin.R;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.StringTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;

public class TangGuoJinDuFragment extends ParentFragment {

    KKRefreshLayout refreshLayout;
    KKSimpleRecycleView recycler_view;

    @Override
    public int initContentViewId() {
        return R.layout.tangguo_jilu;
    }

    @Override
    public void initListener() {

    }

    /**
     * Paging state shared by the load callback and initList; its page size bounds each request.
     */
    PageControl<Data_candy_publish_record.DataBean.RecordsBean.ResultListBean> pageControl = new PageControl<>();

    @Override
    public void initData() {
        titleTool.setTitle("发行进度");
        Common.setStatusBarAlpha(getActivity());
        refreshLayout.bindLoadDataAndRefresh(pageControl, new KKRefreshLayout.LoadListDataInterface() {
            @Override
            public void loadPageData(int pageIndex) {
                Data_candy_publish_record.load(pageIndex, pageControl.getPageSize(), new HttpUiCallBack<Data_candy_publish_record>() {
                    @Override
                    public void onSuccess(Data_candy_publish_record data) {
                        // Stopped before the data check, so a failed response still ends the
                        // refresh indicator.
                        refreshLayout.stopRefresh(pageControl);
                        if (data.isDataOkAndToast()) {
                            setTextView(parent, R.id.tv_tangguo_faxing, Common.moneyFormat("" + data.data.publishTotal));
                            pageControl.setCurrPageNum(data.data.records.currPage, data.data.records.resultList);
                        }
                        // Runs even on a rejected response, so the list is redrawn from the pages
                        // kept earlier.
                        initList(pageControl.getAllDatas());

                    }
                });
            }
        });

    }

    public void initList(final List<Data_candy_publish_record.DataBean.RecordsBean.ResultListBean> allDatas) {
        // A new blank View is set on every rebuild, so an empty list shows blank space.
        recycler_view.setEmptyView(new View(getContext()));
        recycler_view.setData(allDatas, R.layout.tangguo_jilu_item, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int viewType, View view) {
                super.initData(position, viewType, view);
                final Data_candy_publish_record.DataBean.RecordsBean.ResultListBean item = allDatas.get(position);
                setTextView(view, R.id.tv_tangguo_jindu_qishu, "第" + item.id + "期");
                // An empty finishTime marks the record as still issuing; any non-empty time marks
                // it finished.
                setTextView(view, R.id.tv_tangguo_jindu_state, StringTool.isEmpty(item.finishTime) ? "发行中" : "已完成");
                setTextView(view, R.id.tv_tangguo_jindu_faxing, "发行  " + Common.moneyFormat(item.total));
                // The price goes through the RMB price formatter, while the total above uses
                // moneyFormat.
                setTextView(view, R.id.tv_tangguo_jindu_jiage, "价值 " + Common.getPrice2RMB(item.price) + "/颗");
            }
        });
    }
}
