/*
 * Shows one candy detail record that arrives as a serialized argument. byData builds the fragment
 * with the record under "mingXiData", and initData reads it back. initData then fills the header
 * and builds label and value rows through MingXiItem.
 */
package tjy.meijipin.geren.tangguo;

import android.os.Bundle;

import java.util.ArrayList;

import tjy.meijipin.R;
import tjy.meijipin.gouwuquan.MingXiItem;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;

public class TangGuoMingXiangQingFragment extends ParentFragment {

    KKRefreshLayout KK_refresh;
    KKSimpleRecycleView recycler_view;

    Data_candy_details.DataBean.DetailsBean.TangGuoMingXiData mingXiData;

    @Override
    public int initContentViewId() {
        return R.layout.tangguo_mingxi_xiangqing;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        titleTool.setTitle("糖果明细");
        // Falls back to a new empty record when the argument is absent, so the fields below show
        // that record's default values.
        mingXiData = getArgument("mingXiData", new Data_candy_details.DataBean.DetailsBean.TangGuoMingXiData());
        setTextView(parent, R.id.tv_tangguo_xiangqing_typename, mingXiData.typeName);
        // The amount is formatted with getPrice2 here, whereas the list row uses getPriceTangGuo.
        setTextView(parent, R.id.tv_tangguo_xiangqing_amount, (mingXiData.amount >= 0 ? "+" : "") + Common.getPrice2(mingXiData.amount));
        ArrayList<MingXiItem> items = new ArrayList<>();
        MingXiItem.addItem(items, "类型", mingXiData.typeName, 0);
        MingXiItem.addItem(items, "时间", mingXiData.time, 0);
        MingXiItem.addItem(items, "交易号", mingXiData.id, 0);
        MingXiItem.addItem(items, "糖果余额", Common.getPrice2(mingXiData.remain), 0);
        // The rows appear in the order they were added: type, time, id, balance.
        MingXiItem.addItems(parent, items);
    }


    public static ParentFragment byData(Data_candy_details.DataBean.DetailsBean.TangGuoMingXiData data) {
        ParentFragment fragment = new TangGuoMingXiangQingFragment();
        Bundle args = new Bundle();
        // The key must match the one read in initData, and the record must be Serializable to be
        // stored this way.
        args.putSerializable("mingXiData", data);
        fragment.setArguments(args);
        return fragment;
    }

}
