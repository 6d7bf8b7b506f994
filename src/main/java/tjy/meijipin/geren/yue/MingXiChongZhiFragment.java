/*
 * Top-up detail list that reuses MingXiFragment's paging, loading and refresh and swaps only the
 * row layout for a detailed one. Each entry lists order number, amount, method, status and time.
 * byData builds an instance with the endpoint path and query type as arguments.
 */
package tjy.meijipin.geren.yue;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.gouwuquan.MingXiItem;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.ui.KKSimpleRecycleView;

public class MingXiChongZhiFragment extends MingXiFragment {


    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initList(KKSimpleRecycleView recycle_view, final List<Data_personal_cwalletlist.DataBean.DetailsBean.MingXiBean> allDatas) {
        // Each row is built as label-value pairs with MingXiItem and rendered into the row view in
        // that order; only the status line passes a colour resource, the rest pass 0.
        recycle_view.setData(allDatas, R.layout.mingxi_item_xiangxi, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int viewType, View view) {
                super.initData(position, viewType, view);
                Data_personal_cwalletlist.DataBean.DetailsBean.MingXiBean bean = allDatas.get(position);
                ArrayList myarrayList = new ArrayList<>();

                MingXiItem.addItem(myarrayList, "订单号", bean.id + "", 0);
                MingXiItem.addItem(myarrayList, "充值金额", Common.getPrice2(bean.amount), 0);
                MingXiItem.addItem(myarrayList, "充值方式", bean.typeName, 0);
                MingXiItem.addItem(myarrayList, "状态", bean.stateName, R.color.huang_hong);
                MingXiItem.addItem(myarrayList, "充值时间", bean.time, 0);

                MingXiItem.addItems(view, myarrayList);
            }
        });
    }

    public static ParentFragment byData(String method, int queryType) {
        ParentFragment parentFragment = new MingXiChongZhiFragment();
        Bundle bundle = new Bundle();
        // type is stored as an int here; MingXiFragment.initData appends "" to what it reads, so
        // e.g. 2 becomes "2" in the request.
        bundle.putInt("type", queryType);
        bundle.putString("method", method);
        parentFragment.setArguments(bundle);
        return parentFragment;
    }
}
