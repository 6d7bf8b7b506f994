/*
 * Shows a paged, pull-to-refresh list of transfer records loaded through
 * Data_coupon_coupondetail.loadTrans. Each page request ends in a callback that stops the refresh
 * indicator, stores the page in pageControl and rebuilds the recycler from all rows gathered so
 * far. Each row is drawn as a fixed sequence of label/value MingXiItem entries.
 */
package tjy.meijipin.gouwuquan.gouwuquan;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.gouwuquan.MingXiItem;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;

public class GouWuQuanZhuanZhangListFragment extends ParentFragment {
    public KKRefreshLayout KK_refresh;
    public KKSimpleRecycleView recycler_view;

    /**
     * Holds the paging state shared by the refresh layout and the load callback, and supplies the
     * page size and gathered rows.
     */
    public PageControl<Data_coupon_coupondetail.DataBean.ResultListBean> pageControl = new PageControl();

    @Override
    public int initContentViewId() {
        return R.layout.gouwuquan_jilu_list;
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        titleTool.hideTitle(false);
        // The refresh layout calls loadPageData with the page number to fetch, both on
        // pull-to-refresh and on loading more.
        KK_refresh.bindLoadDataAndRefresh(pageControl
                , new KKRefreshLayout.LoadListDataInterface() {
                    @Override
                    public void loadPageData(int currPage) {
                        Data_coupon_coupondetail.loadTrans(currPage, pageControl.getPageSize(), new HttpUiCallBack<Data_coupon_coupondetail>() {
                            @Override
                            public void onSuccess(Data_coupon_coupondetail data) {
                                // Runs before the data check, so the indicator also stops when the
                                // server reports an error.
                                KK_refresh.stopRefresh(pageControl);
                                if (data.isDataOkAndToast()) {
                                    // Uses the page number the server returned rather than the one
                                    // that was requested.
                                    pageControl.setCurrPageNum(data.data.currPage, data.data.resultList);

                                    initList(pageControl.getAllDatas());
                                }
                            }
                        });

                    }
                });

    }

    public void initList(List<Data_coupon_coupondetail.DataBean.ResultListBean> allDatas) {
        // Runs on every page load, because initList is called again after each response.
        recycler_view.setDividerNormal(10);

        recycler_view.setData(allDatas, R.layout.gouwuquan_jilu_list_item,
                new KKSimpleRecycleView.KKRecycleAdapter() {
                    @Override
                    public void initData(int position, int viewType, View view) {
                        super.initData(position, viewType, view);

                        // allDatas is the same list that was passed to setData, so each position
                        // maps directly to its record.
                        Data_coupon_coupondetail.DataBean.ResultListBean bean = allDatas.get(position);

                        ArrayList<MingXiItem> items = new ArrayList();
                        MingXiItem.addItem(items, "订单号", bean.id, 0);
                        MingXiItem.addItem(items, "类型", bean.typeName, 0);
                        // The account value is bean.remark passed through Common.getPhone, not a
                        // separate field.
                        MingXiItem.addItem(items, bean.typeName+"账户", Common.getPhone(bean.remark), 0);
                        // Adds a plus sign to amounts that are zero or more: 5 becomes "+5", 0
                        // becomes "+0", and -3 stays "-3". The trailing + "" turns either branch
                        // into a String.
                        MingXiItem.addItem(items, bean.typeName+"数量", (bean.amount>=0? "+"+bean.amount:bean.amount) + "", 0);
                        MingXiItem.addItem(items, "状态", "成功", 0);
                        MingXiItem.addItem(items, "转账时间", bean.time, 0);

                        MingXiItem.addItems(view, items);

                    }

                });
    }
}
