/*
 * Shows one day's earnings broken down by category as label and value rows. byData builds the
 * fragment and stores the day's stat bean as a serializable argument. initData reads that bean
 * back, builds MingXiItem rows in a fixed order and lets MingXiItem.addItems draw them into the
 * root view.
 */
package tjy.meijipin.geren.shouyi;

import android.os.Bundle;

import java.util.ArrayList;

import tjy.meijipin.R;
import tjy.meijipin.gouwuquan.MingXiItem;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

public class ShouYiMingXiFragment extends ParentFragment {
    Data_personal_everydaystat.DataBean.TodayStatBean todayStatBean;
    @Override
    public void initData() {
        titleTool.setTitle("热度明细");
        // If the argument is missing, an empty bean is used in its place. Its fields then supply
        // the values shown.
        todayStatBean = getArgument("todayStatBean",new Data_personal_everydaystat.DataBean.TodayStatBean());
        ArrayList<MingXiItem> items = new ArrayList<>();
        // Rows appear in the order they are added here. The date comes last.
        MingXiItem.addItem(items,"拼团折扣",Common.getPrice2C(todayStatBean.tradeProfit),0);
        MingXiItem.addItem(items,"拼友福利",Common.getPrice2C(todayStatBean.share),0);
        MingXiItem.addItem(items,"拼团福利",Common.getPrice2C(todayStatBean.tutor),0);
        MingXiItem.addItem(items,"PLUS福利",Common.getPrice2C(todayStatBean.plus),0);
        MingXiItem.addItem(items,"PLUS同级福利",Common.getPrice2C(todayStatBean.same),0);
        MingXiItem.addItem(items,"新人福利",Common.getPrice2C(todayStatBean.welfare),0);
        MingXiItem.addItem(items,"日期",todayStatBean.date,0);
        MingXiItem.addItems(parent,items);
    }

    /**
     * Callers must build the fragment here so that initData can find its argument.
     */
    public static ParentFragment byData(Data_personal_everydaystat.DataBean.TodayStatBean todayStatBean){
        ParentFragment parentFragment = new ShouYiMingXiFragment();
        Bundle bundle = new Bundle();
        // The key must match the one initData reads. putSerializable requires the bean to be
        // Serializable.
        bundle.putSerializable("todayStatBean",todayStatBean);
        parentFragment.setArguments(bundle);
        return parentFragment;
    }

    @Override
    public int initContentViewId() {
        return R.layout.shouyimingxi;
    }

    @Override
    public void initListener() {

    }
}
