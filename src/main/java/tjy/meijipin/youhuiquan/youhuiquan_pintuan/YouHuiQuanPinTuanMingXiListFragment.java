/*
 * Shows the paged list of group-buy coupon detail records. It reuses the parent list fragment's
 * page control, refresh view and recycler, and swaps in its own title, loader and row labels.
 * initData binds the refresh layout to pageControl, and each page request loads the records for
 * that page number and page size. On a valid response the page is merged into pageControl, and the
 * whole accumulated list goes to initList, which rebuilds the rows.
 */
package tjy.meijipin.youhuiquan.youhuiquan_pintuan;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.gouwuquan.MingXiItem;
import tjy.meijipin.gouwuquan.gouwuquan.Data_coupon_coupondetail;
import tjy.meijipin.gouwuquan.gouwuquan.GouWuQuanMingXiListFragment;

import dortaro.common.Common;

import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;

public class YouHuiQuanPinTuanMingXiListFragment extends GouWuQuanMingXiListFragment {


    @Override
    public void initData() {
        titleTool.setTitle("拼团优惠券明细");
        KK_refresh.bindLoadDataAndRefresh(pageControl, new KKRefreshLayout.LoadListDataInterface() {
            @Override
            public void loadPageData(int pageNum) {
                Data_coupon_coupondetail.loadYouHuiQuanPinTuanMingXi(pageNum, pageControl.getPageSize(), new HttpUiCallBack<Data_coupon_coupondetail>() {
                    @Override
                    public void onSuccess(Data_coupon_coupondetail data_coupon_detail) {
                        // Stops the refresh indicator before the result is checked, so it ends
                        // whether or not the response is valid.
                        KK_refresh.stopRefresh(pageControl);
                        if (data_coupon_detail.isDataOkAndToast()) {
                            // Must run before getAllDatas() below, so the list handed to initList
                            // already includes this page.
                            pageControl.setCurrPageNum(data_coupon_detail.data.currPage, data_coupon_detail.data.resultList);
                            initList(pageControl.getAllDatas());
                        }
                    }
                });
            }
        });
    }



    @Override
    public int initContentViewId() {
        return R.layout.gouwuquan_jilu_list;
    }

    @Override
    public void initList(final List<Data_coupon_coupondetail.DataBean.ResultListBean> allDatas) {
        recycler_view.setDividerNormal(10);
        // Binds each row from the same allDatas list passed in, so pos indexes straight into it.
        recycler_view.setData(allDatas, R.layout.gouwuquan_jilu_list_item, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int pos, int viewType, View view) {
                super.initData(pos, viewType, view);
                Data_coupon_coupondetail.DataBean.ResultListBean bean = allDatas.get(pos);

                List<MingXiItem> items = new ArrayList<>();
                MingXiItem.addItem(items, "订单号", bean.id, 0);

                MingXiItem.addItem(items, "类型", bean.typeName, 0);
                // Unlike the ordinary coupon list, the remark goes through Common.getPhone before
                // it is shown.
                MingXiItem.addItem(items, "备注", Common.getPhone(bean.remark), 0);
                // Non-negative amounts get an explicit plus sign: 5 shows as "+5" and 0 as "+0",
                // while -3 keeps its own minus and shows as "-3".
                MingXiItem.addItem(items, "数量", (bean.amount >= 0 ? "+" + bean.amount : bean.amount) + "", 0);
                // Status is fixed text for every row and is not read from the record.
                MingXiItem.addItem(items, "状态", "成功", 0);
                MingXiItem.addItem(items, "拼团优惠券余量", bean.remain + "", 0);
                MingXiItem.addItem(items, "时间", bean.time, 0);


                // Renders the collected label/value pairs into the row view in the order they were
                // added.
                MingXiItem.addItems(view, items);
            }
        });
    }
}
