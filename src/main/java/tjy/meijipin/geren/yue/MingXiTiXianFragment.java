/*
 * Withdrawal detail list that inherits MingXiFragment's paging, loading and refresh and overrides
 * only the row rendering. Each entry lists order number, amount, account, time and status through
 * MingXiItem. byData builds an instance carrying the endpoint path and query type.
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

public class MingXiTiXianFragment extends MingXiFragment {


    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void initList(KKSimpleRecycleView recycle_view, final List<Data_personal_cwalletlist.DataBean.DetailsBean.MingXiBean> allDatas) {
        // Unlike the top-up list, every line here passes colour 0, including the status; lines
        // appear in the order they are added.
        recycle_view.setData(allDatas, R.layout.mingxi_item_xiangxi, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int viewType, View view) {
                super.initData(position, viewType, view);
                Data_personal_cwalletlist.DataBean.DetailsBean.MingXiBean bean = allDatas.get(position);
                ArrayList myarrayList = new ArrayList<>();

                MingXiItem.addItem(myarrayList, "订单号", bean.id + "", 0);
                MingXiItem.addItem(myarrayList, "提现金额", Common.getPrice2(bean.amount), 0);
                // The account line shows typeName, the same field the top-up list shows as its
                // method.
                MingXiItem.addItem(myarrayList, "提现账户", bean.typeName, 0);
                MingXiItem.addItem(myarrayList, "提现时间", bean.time, 0);
                MingXiItem.addItem(myarrayList, "状态", bean.stateName, 0);

                MingXiItem.addItems(view, myarrayList);
            }
        });
    }


    public static ParentFragment byData(String method, int queryType) {
        ParentFragment parentFragment = new MingXiTiXianFragment();
        Bundle bundle = new Bundle();
        // Stored as an int; the parent's initData turns it into text before it is sent.
        bundle.putInt("type", queryType);
        bundle.putString("method", method);
        parentFragment.setArguments(bundle);
        return parentFragment;
    }
}
