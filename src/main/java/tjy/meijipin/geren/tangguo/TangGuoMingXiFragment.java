/*
 * Shows a paged list of candy detail records, and tapping a row opens a detail screen for that
 * record. The refresh layout requests a page, the data class loads it, and the success callback
 * stops the refresh. It then stores the page in pageControl when the response is OK and rebuilds
 * the list from all pages kept so far. Each row binds its own record to its click listener, so the
 * detail screen receives the exact item tapped.
 */
package tjy.meijipin.geren.tangguo;

import android.view.View;

import java.util.List;

import tjy.meijipin.R;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;

public class TangGuoMingXiFragment extends ParentFragment {

    KKRefreshLayout refreshLayout;
    KKSimpleRecycleView recycler_view;

    @Override
    public int initContentViewId() {
        return R.layout.list_normal_bai;
    }

    @Override
    public void initListener() {

    }

    /**
     * Paging state shared by the load callback and initList.
     */
    PageControl<Data_candy_details.DataBean.DetailsBean.TangGuoMingXiData> pageControl = new PageControl<>();

    @Override
    public void initData() {
        titleTool.setTitle("糖果明细");
        refreshLayout.bindLoadDataAndRefresh(pageControl, new KKRefreshLayout.LoadListDataInterface() {
            @Override
            public void loadPageData(int pageIndex) {
                Data_candy_details.load(pageIndex, pageControl.getPageSize(), new HttpUiCallBack<Data_candy_details>() {
                    @Override
                    public void onSuccess(Data_candy_details data) {
                        // Stopped before the data check, so a failed response still ends the
                        // refresh indicator.
                        refreshLayout.stopRefresh(pageControl);
                        if (data.isDataOkAndToast()) {
                            pageControl.setCurrPageNum(data.data.details.currPage, data.data.details.resultList);
                        }
                        // Runs even on a rejected response, redrawing from the pages already kept.
                        initList(pageControl.getAllDatas());

                    }
                });
            }
        });
    }


    public void initList(final List<Data_candy_details.DataBean.DetailsBean.TangGuoMingXiData> allDatas) {
        recycler_view.setData(allDatas, R.layout.tangguo_mingxi_item, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int viewType, View view) {
                super.initData(position, viewType, view);
                final Data_candy_details.DataBean.DetailsBean.TangGuoMingXiData item = allDatas.get(position);
                setTextView(view, R.id.tv_tangguo_tytpe_name, item.typeName);
                // A plus sign is added only for zero or positive amounts: 5 gets "+", while -5
                // gets no added prefix.
                setTextView(view, R.id.tv_tangguo_amount, (item.amount >= 0 ? "+" : "") + Common.getPriceTangGuo(item.amount));
                setTextView(view, R.id.tv_tangguo_time, item.time);

                // setOnClickListener replaces the previous listener on every bind, so a recycled
                // row always opens its current item.
                view.setOnClickListener(new KKViewOnclickListener() {
                    @Override
                    public void onClickKK(View view) {
                        // The captured item is serialized into the new fragment's arguments by
                        // byData.
                        TangGuoMingXiangQingFragment.byData(item).go();
                    }
                });
            }
        });
    }
}
