/*
 * Shows the paged list of prize winners for one issue. The issue text comes from the fragment
 * arguments and is shown in the header. initData binds the refresh layout to pageControl and
 * requests page 1. Every later page request from the layout goes through loadDataImp. Its callback
 * records the returned page in pageControl and rebuilds the list from all pages gathered so far,
 * and initItem fills one row from one winner bean.
 */
package tjy.meijipin.shangpin.baokuan;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.geren.GeRenFragment;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;

public class KaiJiangGonShiFragment extends ParentFragment {
    String issue;

    KKSimpleRecycleView recycleView;
    KKRefreshLayout KK_refresh;
    /**
     * Accumulates the loaded pages. Its page size is sent with each request, and getAllDatas
     * supplies the merged rows that the adapter shows.
     */
    PageControl<Data_lucky_luckydata.DataBean.ZhongJiangBean> pageControl = new PageControl<>();

    /**
     * Stores the issue under the key "issue", the same key that initData reads back.
     */
    public static KaiJiangGonShiFragment byData(String issue) {
        KaiJiangGonShiFragment f = new KaiJiangGonShiFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("issue", issue);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public int initContentViewId() {
        return R.layout.kaijiang_gongshi;
    }

    @Override
    public void initData() {
        // Prefixing "" turns the stored Serializable into the String that is sent as the issue
        // parameter and shown in the header.
        issue = "" + getArgument("issue", issue);
        titleTool.setTitle("开奖公示");
        setTextView(parent, R.id.tv_kaijiang_qishu, "第" + issue + "期");

        KK_refresh.setRefreshPrimaryColor(Color.parseColor("#FCFAF1"));
        // The listener routes each page number asked for by the layout to loadDataImp, so paging
        // and refresh share one request path.
        KK_refresh.bindLoadDataAndRefreshNotRefresh(pageControl, new KKRefreshLayout.LoadListDataInterface() {
            @Override
            public void loadPageData(int nextPage) {
                loadDataImp(nextPage);
            }
        });

        // The first page is requested directly here; later pages arrive through the listener
        // above.
        loadDataImp(1);
    }

    public void loadDataImp(int nextPage) {
        Data_lucky_luckydata.load(false, issue, nextPage, pageControl.getPageSize(),
                new HttpUiCallBack<Data_lucky_luckydata>() {
                    @Override
                    public void onSuccess(Data_lucky_luckydata data) {
                        // The refresh indicator is stopped before the status check, so it also
                        // stops when the response is an error.
                        KK_refresh.stopRefresh(pageControl);
                        if (data.isDataOkAndToast()) {
                            // Only a successful response changes pageControl. If page 2 fails, the
                            // list is still rebuilt, but it shows only the items that page 1 added
                            // earlier.
                            pageControl.setCurrPageNum(data.data.currPage, data.data.resultList);
                        }
                        initList(pageControl.getAllDatas());
                    }
                });
    }

    /**
     * allDatas is final because the adapter's row callback indexes into it by position.
     */
    public void initList(final List<Data_lucky_luckydata.DataBean.ZhongJiangBean> allDatas) {
        recycleView.setData(allDatas, R.layout.shangpin_xiangqing_baokuan_kaijiang_item,
                new KKSimpleRecycleView.KKRecycleAdapter() {

                    @Override
                    public void initData(int position, int viewType, View item) {
                        super.initData(position, viewType, item);
                        // Items are indexed by position into the merged list.
                        initItem(item, allDatas.get(position));
                    }
                }
        );
    }

    /**
     * Depends only on the row view and the bean, so it can fill any inflated row of the winner
     * item layout.
     */
    public static void initItem(View item, Data_lucky_luckydata.DataBean.ZhongJiangBean data) {
        loadImage(item, R.id.imgv_geren_touxiang, data.baseHeadImg);
        UiTool.setTextView(item, R.id.tv_geren_name, Common.getPhone(data.basePhone));

        GeRenFragment.setDengJi(item, R.id.imgv_huiyuan_dengji, data.baseGrade);

        TextView tv_jiangxiang_dengji = item.findViewById(R.id.tv_jiangxiang_dengji);
        TextView tv_jiangxiang_miaosu = item.findViewById(R.id.tv_jiangxiang_miaosu);
        // 一等奖加粗并标红
        if (data.bonusGrade == 0) {
            // A bonusGrade of 0 is the only case drawn bold and in the red color.
            tv_jiangxiang_dengji.getPaint().setFakeBoldText(true);
            tv_jiangxiang_miaosu.getPaint().setFakeBoldText(true);

            UiTool.setTextColor(tv_jiangxiang_dengji, R.color.index_hongse);
            UiTool.setTextColor(tv_jiangxiang_miaosu, R.color.index_hongse);
        } else {
            // Rows are rebound as the list scrolls, so every other grade resets bold and color;
            // without this, a row reused after a grade-0 row would stay bold and red.
            tv_jiangxiang_dengji.getPaint().setFakeBoldText(false);
            tv_jiangxiang_miaosu.getPaint().setFakeBoldText(false);

            UiTool.setTextColor(tv_jiangxiang_dengji, R.color.tv_h1);
            UiTool.setTextColor(tv_jiangxiang_miaosu, R.color.tv_h1);
        }

        UiTool.setTextView(tv_jiangxiang_dengji, data.getBonusGradeStr());
        // The grade label comes from the bean, and the amount is formatted by Common.getPrice2RMB.
        UiTool.setTextView(tv_jiangxiang_miaosu, Common.getPrice2RMB(data.bonusAmount));

    }

    @Override
    public void initListener() {
    }
}
