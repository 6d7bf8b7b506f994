/*
 * Shows the points screen: a ViewPager with two MingXiFragment tabs built on the shared endpoint
 * in method, plus a balance text and a button that opens the points transfer screen. The static
 * fragmentCurr holds the live instance from initData until onDestroy. goList uses it to switch
 * tabs and refresh a list instead of opening a new screen. setYue is static so the transfer screen
 * can run the same balance query into its own text view.
 */
package tjy.meijipin.geren.jifen;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.geren.yue.Data_personal_cwalletlist;
import tjy.meijipin.geren.yue.MingXiFragment;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;
import dortaro.ui.KTabLayout;

import utils.kkutils.AppTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.ui.StatusBarTool;

public class JiFenFragment extends ParentFragment {
    ViewPager viewPager;
    KTabLayout tab;

    @Override
    public void initData() {
        // Registers this instance so goList can reach it; onDestroy clears it again.
        fragmentCurr = this;
        // The starting tab comes from the "index" argument written by byData, and is 0 when no
        // argument is set.
        index = getArgument("index", 0);
        titleTool.setTitle("积分");
        StatusBarTool.setStatusBarTouMing(getActivity());
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        fragments.add(MingXiFragment.byData(method, 0));
        titles.add("积分明细");
        fragments.add(MingXiFragment.byData(method, 1));
        titles.add("转账记录");


        tab.setTextsize(14);
        tab.initViewPager(getChildFragmentManager(), viewPager, fragments, titles);

        // The tab is selected only after initViewPager, so that the pager already has both pages.
        tab.setCurrentTab(index);
        loadData();
    }

    public void loadData() {
        setYue(parent, R.id.tv_yue);
    }

    public static void setYue(View parent, int tvId) {
        // Requests page 1 with page size 1 from the method endpoint, passing "0" as the second
        // argument. Only data.remain is read, formatted by Common.getPrice2 into view tvId inside
        // parent.
        Data_personal_cwalletlist.load(method, "0", 1, 1, new HttpUiCallBack<Data_personal_cwalletlist>() {
            @Override
            public void onSuccess(Data_personal_cwalletlist data) {
                if (data.isDataOkAndToast()) {
                    UiTool.setTextView(parent, tvId, Common.getPrice2(data.data.remain));
                }
            }
        });
    }

    @Override
    public int initContentViewId() {
        return R.layout.jifen;
    }

    View btn_go_chongzhi;
    View btn_go_tixian;
    View btn_go_zhuanzhang;

    int index;

    @Override
    public void initListener() {
        bindFragmentBtn(btn_go_zhuanzhang, new ZhuanZhang_JiFenFragment());
    }

    /**
     * It first finishes AppTool.currActivity. If a points screen is alive, it then selects the tab
     * and refreshes that list; goList(1) selects tab 1 and calls MingXiFragment.refresh(method,
     * "1"). Otherwise it opens a new points screen on that tab.
     */
    public static void goList(int index) {
        AppTool.currActivity.finish();

        if (fragmentCurr != null) {
            fragmentCurr.tab.setCurrentTab(index);
            MingXiFragment.refresh(method, index + "");
        } else {
            byData(index).go();
        }
    }

    public static ParentFragment byData(int index) {
        ParentFragment f = new JiFenFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        f.setArguments(bundle);
        return f;
    }

    /**
     * The same endpoint feeds both tabs, the balance query and the refresh in goList.
     */
    public static String method = "personal/pwalletlist";

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the reference makes goList open a new screen instead of touching this destroyed
        // one.
        fragmentCurr = null;
    }

    public static JiFenFragment fragmentCurr;
}
