/*
 * Hosts the orders, transfers and details coupon tabs in a ViewPager, opening at the tab index
 * given to byData.
 */
package tjy.meijipin.gouwuquan.gouwuquan;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.R;

import dortaro.parent.ParentFragment;
import dortaro.ui.KTabLayout;

public class GouWuQuanJiLuFragment extends ParentFragment {
    int index = 0;
    ViewPager viewPager;
    KTabLayout tab;

    @Override
    public int initContentViewId() {
        return R.layout.gouwuquan_jilu;
    }

    @Override
    public void initData() {
        // Falls back to 0, the orders tab, when no index argument was supplied.
        index = getArgument("index", index);
        titleTool.setTitle("购物券记录");


        initTitle();
    }

    public void initTitle() {
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        fragments.add(new GouWuQuanDingDanListFragment());
        fragments.add(new GouWuQuanZhuanZhangListFragment());
        fragments.add(new GouWuQuanMingXiListFragment());
        titles.add("订单");
        titles.add("转账");
        titles.add("明细");
        // fragments and titles are matched by position, so index 0 is orders, 1 is transfers and 2
        // is details; byData indexes follow this order.
        tab.initViewPager(getChildFragmentManager(), viewPager, fragments, titles);
        viewPager.setCurrentItem(index);
    }

    @Override
    public void initListener() {

    }

    public static ParentFragment byData(int index) {
        ParentFragment fragment = new GouWuQuanJiLuFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

}
