/*
 * Lists coupon balance changes page by page. Each page response is added to pageControl, and the
 * full list is rebound through initList. Each row shows type, face value, signed amount, the
 * remaining balance and time as MingXiItem lines in the shared record item layout.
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

public class GouWuQuanMingXiListFragment extends ParentFragment {
    public KKRefreshLayout KK_refresh;
    public KKSimpleRecycleView recycler_view;
    public PageControl<Data_coupon_coupondetail.DataBean.ResultListBean> pageControl = new PageControl<>();

    @Override
    public int initContentViewId() {
        return R.layout.gouwuquan_jilu_list;
    }

    @Override
    public void initData() {
        titleTool.hideTitle(false);

        KK_refresh.bindLoadDataAndRefresh(pageControl, new KKRefreshLayout.LoadListDataInterface() {
            @Override
            public void loadPageData(int pageIndex) {
                Data_coupon_coupondetail.load(pageIndex, pageControl.getPageSize(), new HttpUiCallBack<Data_coupon_coupondetail>() {
                    @Override
                    public void onSuccess(Data_coupon_coupondetail data_coupon_coupondetail) {
                        // Stopped first so the refresh indicator ends even when the response is
                        // rejected and the list is left unchanged.
                        KK_refresh.stopRefresh(pageControl);
                        if (data_coupon_coupondetail.isDataOkAndToast()) {
                            pageControl.setCurrPageNum(data_coupon_coupondetail.data.currPage, data_coupon_coupondetail.data.resultList);
                            initList(pageControl.getAllDatas());
                        }
                    }
                });
            }
        });


    }

    public void initList(List<Data_coupon_coupondetail.DataBean.ResultListBean> allDatas) {
        recycler_view.setDividerNormal(10);
        // Reuses the order tab's item layout; the control area that tab shows is left untouched
        // here.
        recycler_view.setData(allDatas, R.layout.gouwuquan_jilu_list_item, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int viewType, View itemView) {
                super.initData(position, viewType, itemView);
                Data_coupon_coupondetail.DataBean.ResultListBean bean = allDatas.get(position);
                List<MingXiItem> items2 = new ArrayList();
                MingXiItem.addItem(items2, "类型", bean.typeName, 0);
                MingXiItem.addItem(items2, "面值", Common.getPrice2RMB(bean.facevalue), 0);
                // Zero or positive amounts get an explicit plus sign, while negatives carry their
                // own minus. For example, 5 becomes "+5张" and -3 becomes "-3张".
                MingXiItem.addItem(items2, "数量", (bean.amount >= 0 ? "+" + bean.amount : bean.amount) + "张", 0);
                MingXiItem.addItem(items2, "购物券余额", bean.remain + " 张", 0);
                MingXiItem.addItem(items2, "时间", bean.time, 0);
                MingXiItem.addItems(itemView, items2);
            }
        });

    }


}
