/*
 * Shows a convenience-store merchant's order management screen as five tabbed order lists and
 * opens it on the tab the caller asked for. byData stores the starting tab index in the arguments,
 * and initData reads it back and then builds the tabs on the tab strip and view pager inherited
 * from the parent order screen.
 */
package tjy.meijipin.shouye.bianlidian.bianlidianguanli.dingdan;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import tjy.meijipin.geren.dingdan.OrderTypeEnum;
import tjy.meijipin.geren.dingdan.WoDeDingDanFragment;
import tjy.meijipin.geren.dingdan.WoDeDingDanListFragment;

import dortaro.parent.ParentFragment;

public class BianLiDianGuanLiDingDanFragment extends WoDeDingDanFragment {
    @Override
    public void initData() {
        // Falls back to 0, the first tab ("全部"), when no index was passed; byData(2) opens "未提货".
        type = (int) getArgument("type", 0);
        titleTool.setTitle("订单管理");
        initTitleBianLiDian();
    }

    @Override
    public void initTitleBianLiDian() {
        // Each list uses the same order type, and its status index matches its position in the
        // title array below, so the two arrays must keep the same length and order.
        final ParentFragment[] fragments = new ParentFragment[]{WoDeDingDanListFragment.byData(OrderTypeEnum.bianLiDianShangHu, 0),
                WoDeDingDanListFragment.byData(OrderTypeEnum.bianLiDianShangHu, 1),
                WoDeDingDanListFragment.byData(OrderTypeEnum.bianLiDianShangHu, 2),
                WoDeDingDanListFragment.byData(OrderTypeEnum.bianLiDianShangHu, 3),
                WoDeDingDanListFragment.byData(OrderTypeEnum.bianLiDianShangHu, 4)};
        // A limit equal to the page count keeps all five lists alive, so switching tabs does not
        // rebuild them.
        viewPager_dingdan.setOffscreenPageLimit(fragments.length);
        viewPager_dingdan.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        String[] ss = new String[]{"全部", "待付款", "未提货", "待评价", "已完成"};
        tab_dingdan.setViewPager(viewPager_dingdan, ss);
        // Runs after setViewPager so the chosen tab can drive the pager.
        tab_dingdan.setCurrentTab(type);
    }


    public static ParentFragment byData(int type) {
        ParentFragment fragment = new BianLiDianGuanLiDingDanFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Empty and does not call super, so no listener setup from the parent runs here.
     */
    @Override
    public void initListener() {

    }
}
