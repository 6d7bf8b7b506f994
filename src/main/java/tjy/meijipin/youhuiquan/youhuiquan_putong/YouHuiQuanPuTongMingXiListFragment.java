/*
 * Shows the paged list of ordinary coupon records with its own page control, recycler and refresh
 * fields. On each page request, initData loads that page and size, merges a valid result into
 * pageControl and rebuilds the rows from every page loaded so far. It is embedded in the ordinary
 * coupon record screen's pager, so its own title is hidden.
 */
package tjy.meijipin.youhuiquan.youhuiquan_putong;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.gouwuquan.MingXiItem;
import tjy.meijipin.gouwuquan.gouwuquan.Data_coupon_coupondetail;

import dortaro.parent.ParentFragment;

import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;

/**
 * 普通优惠券明细列表页
 */
public class YouHuiQuanPuTongMingXiListFragment extends ParentFragment {
    /**
     * Tracks page size, current page and the rows gathered across pages, and is shared by the
     * refresh binding and the load callback.
     */
    public PageControl<Data_coupon_coupondetail.DataBean.ResultListBean> pageControl = new PageControl<>();
    public KKSimpleRecycleView recycler_view;
    public KKRefreshLayout KK_refresh;

    @Override
    public int initContentViewId() {
        return R.layout.gouwuquan_jilu_list;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // The hosting record screen sets the visible title, so this fragment's title is hidden.
        titleTool.hideTitle(false);
        KK_refresh.bindLoadDataAndRefresh(pageControl, new KKRefreshLayout.LoadListDataInterface() {
            @Override
            public void loadPageData(int pageNum) {
                // Requests the page the refresh layout asks for, sized by pageControl so page math
                // stays consistent.
                Data_coupon_coupondetail.loadYouHuiQuanPuTong(pageNum, pageControl.getPageSize(), 0, new HttpUiCallBack<Data_coupon_coupondetail>() {
                    @Override
                    public void onSuccess(Data_coupon_coupondetail data_coupon_detail) {
                        // Stops the refresh indicator before the result is checked, so it also
                        // ends on an invalid response.
                        KK_refresh.stopRefresh(pageControl);
                        if (data_coupon_detail.isDataOkAndToast()) {
                            // Merges this page before getAllDatas() is read, so initList receives
                            // all rows loaded so far.
                            pageControl.setCurrPageNum(data_coupon_detail.data.currPage, data_coupon_detail.data.resultList);
                            initList(pageControl.getAllDatas());
                        }
                    }
                });
            }
        });
    }

    public void initList(final List<Data_coupon_coupondetail.DataBean.ResultListBean> allDatas) {
        recycler_view.setDividerNormal(10);
        recycler_view.setData(allDatas, R.layout.gouwuquan_jilu_list_item, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int pos, int viewType, View view) {
                super.initData(pos, viewType, view);
                Data_coupon_coupondetail.DataBean.ResultListBean bean = allDatas.get(pos);

                List<MingXiItem> items = new ArrayList<>();
                MingXiItem.addItem(items, "订单号", bean.id, 0);

                MingXiItem.addItem(items, "类型", bean.typeName, 0);
                // The remark is shown as received, without the phone formatting the group-buy list
                // applies.
                MingXiItem.addItem(items, "备注", bean.remark, 0);
                // A non-negative amount gets a plus sign, e.g. 2 becomes "+2", and a negative one
                // such as -1 keeps its minus.
                MingXiItem.addItem(items, "数量", (bean.amount >= 0 ? "+" + bean.amount : bean.amount) + "", 0);
                // Status is fixed text for every row.
                MingXiItem.addItem(items, "状态", "成功", 0);
                MingXiItem.addItem(items, "普通优惠券余量", bean.remain + "", 0);
                MingXiItem.addItem(items, "时间", bean.time, 0);


                MingXiItem.addItems(view, items);
            }
        });
    }
}
