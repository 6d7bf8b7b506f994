/*
 * Hosts the ordinary coupon record screen as a tab-and-pager page holding a single detail list
 * fragment. byData packs the starting page index into the arguments, and initData reads it back,
 * sets the title and builds the pager.
 */
package tjy.meijipin.youhuiquan.youhuiquan_putong;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.R;

import dortaro.parent.ParentFragment;
import dortaro.ui.KTabLayout;

/**
 * 优惠券明细
 */
public class YouHuiQuanPuTongJiLuFragment extends ParentFragment {
    KTabLayout tab;
    ViewPager viewPager;
    int index = 0;

    @Override
    public int initContentViewId() {
        return R.layout.gouwuquan_jilu;
    }

    @Override
    public void initData() {
        // Keeps the field's default of 0 when no "index" argument was passed.
        index = getArgument("index", index);
        titleTool.setTitle("普通优惠券明细");
        initTitle();
    }

    public void initTitle() {
        List<Fragment> fs = new ArrayList<>();
        List<String> ts = new ArrayList<>();
        fs.add(new YouHuiQuanPuTongMingXiListFragment());
        ts.add("明细");
        tab.initViewPager(getChildFragmentManager(), viewPager, fs, ts);
        // The tab bar is hidden because the pager holds only one page.
        tab.setVisibility(View.GONE);
        // With one page, 0 is the only index that names a page; the transfer screen below opens
        // this with 0.
        viewPager.setCurrentItem(index);
    }

    @Override
    public void initListener() {

    }

    public static ParentFragment byData(int index) {
        ParentFragment f = new YouHuiQuanPuTongJiLuFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        f.setArguments(bundle);
        return f;
    }
}
