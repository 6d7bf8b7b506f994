/*
 * Lists lading-coupon records by reusing GouWuQuanMingXiListFragment's fields and its initList row
 * rendering. Only the data source and the title change. Each page is fetched through
 * Data_coupon_ladingdetail.load and merged into the inherited pageControl before the whole list is
 * redrawn.
 */
package tjy.meijipin.gouwuquan.tihuoquan;

import tjy.meijipin.R;
import tjy.meijipin.gouwuquan.gouwuquan.GouWuQuanMingXiListFragment;

import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;

public class TiHuoQuanMingXiListFragment extends GouWuQuanMingXiListFragment {

    /**
     * Does not call super.initData, so this loader is the only one bound to the refresh layout.
     */
    @Override
    public void initData() {
        titleTool.setTitle("提货券记录");

        KK_refresh.bindLoadDataAndRefresh(pageControl
                , new KKRefreshLayout.LoadListDataInterface() {
                    @Override
                    public void loadPageData(int currPage) {
                        Data_coupon_ladingdetail.load(currPage, pageControl.getPageSize(), new HttpUiCallBack<Data_coupon_ladingdetail>() {
                            @Override
                            public void onSuccess(Data_coupon_ladingdetail data) {
                                // Stops the indicator before checking the result, so it also stops
                                // on a server error.
                                KK_refresh.stopRefresh(pageControl);
                                if (data.isDataOkAndToast()) {
                                    pageControl.setCurrPageNum(data.data.currPage, data.data.resultList);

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
}
