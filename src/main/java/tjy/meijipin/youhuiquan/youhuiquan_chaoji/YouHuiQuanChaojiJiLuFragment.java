/*
 * Shows the super-coupon detail list page by page. Each load requests
 * Data_superdiscount_superdiscountdetail with the page number and pageControl's page size, stops
 * the refresh indicator, and merges the page into pageControl. It then rebuilds the list through
 * initList from all data loaded so far. initList reuses ChaoJiQuanTool.initChaoJiQuanList, with
 * handlers for the discount-coupon dialogs and Data_superdiscount_cancel. The refresh Runnable
 * calls autoRefresh, so the list reloads after a successful cancel.
 */
package tjy.meijipin.youhuiquan.youhuiquan_chaoji;

import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.gouwuquan.Data_coupon_index.DataBean.SuperCouponsBean;
import tjy.meijipin.youhuiquan.Data_superdiscount_cancel;
import tjy.meijipin.zhifu.ZhiFuCommon;

import dortaro.parent.ParentActivity;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.CommonTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;

public class YouHuiQuanChaojiJiLuFragment extends ParentFragment {

    KKRefreshLayout KK_refresh;
    KKSimpleRecycleView recycler_view;

    /**
     * Holds the page size and the pages loaded so far; its combined data feeds the list.
     */
    PageControl<SuperCouponsBean> pageControl = new PageControl<>();

    @Override
    public int initContentViewId() {
        return R.layout.gouwuquan_chaoji_jilu;
    }

    @Override
    public void initData() {

        titleTool.setTitle("超级优惠券明细");


        KK_refresh.bindLoadDataAndRefresh(pageControl, new KKRefreshLayout.LoadListDataInterface() {
            @Override
            public void loadPageData(final int pageNum) {
                Data_superdiscount_superdiscountdetail.load(
                        pageNum,
                        pageControl.getPageSize(),
                        new HttpUiCallBack<Data_superdiscount_superdiscountdetail>() {
                            @Override
                            public void onSuccess(Data_superdiscount_superdiscountdetail jsonBeanData) {
                                // Called before the data check, so the indicator stops even when
                                // the response is an error.
                                KK_refresh.stopRefresh(pageControl);

                                if (jsonBeanData.isDataOkAndToast()) {
                                    // Stores the page under the server's currPage, not under the
                                    // pageNum that was requested.
                                    pageControl.setCurrPageNum(jsonBeanData.data.currPage, jsonBeanData.data.resultList);

                                    // The whole adapter is set again on every page load, with all
                                    // accumulated items.
                                    initList(recycler_view, pageControl.getAllDatas(), new Runnable() {
                                        @Override
                                        public void run() {
                                            // The refresh Runnable given to every item action
                                            // reloads the list from the first load onward.
                                            KK_refresh.autoRefresh();
                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }

    /**
     * 初始化超级券列表
     */
    public static void initList(KKSimpleRecycleView view, final List<SuperCouponsBean> list, final Runnable updateNumberAndListView) {

        // Same list binding as the shopping-coupon variant, but split and sell open the
        // YouHuiQuanZhiFu dialogs.
        ChaoJiQuanTool.initChaoJiQuanList(view, list, updateNumberAndListView, new ChaoJiQuanTool.ChaoJiQuanControl() {
            @Override
            public void onFenJieClick(SuperCouponsBean model, Runnable updateNumberAndUpdateListView) {
                ZhiFuCommon.YouHuiQuanZhiFu.showFenJieChaoJiQuan(model, updateNumberAndUpdateListView);
            }

            @Override
            public void onChuShouClick(SuperCouponsBean model, Runnable updateNumberAndUpdateListView) {
                ZhiFuCommon.YouHuiQuanZhiFu.showChuShouYouHuiQuanChaoJiZhiFu(model, updateNumberAndUpdateListView);
            }

            @Override
            public void onCheXiaoClick(SuperCouponsBean model, final Runnable updateNumberAndListView) {
                // Cancels through the superdiscount endpoint and closes the waiting dialog opened
                // by the confirm step.
                Data_superdiscount_cancel.load(model.serial, new HttpUiCallBack<Data_superdiscount_cancel>() {

                    @Override
                    public void onSuccess(Data_superdiscount_cancel jsonBeanData) {
                        ParentActivity.hideWaitingDialogStac();
                        if (jsonBeanData.isDataOkAndToast()) {
                            CommonTool.showToast("撤销成功");
                            if (updateNumberAndListView != null) {
                                updateNumberAndListView.run();
                            }
                        }
                    }

                });
            }
        });
    }

    /**
     * Left empty because the item clicks are attached inside the adapter.
     */
    @Override
    public void initListener() {

    }
}
