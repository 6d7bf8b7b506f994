/*
 * Shows the 余额 (balance) screen: a tab pager with two list fragments built from the shared
 * endpoint path in method, plus a remain figure fetched by loadData, which initData calls. The
 * live instance is kept in the static yueFragmentCurr from initData until onDestroy. While it is
 * set, goList can switch and refresh the tabs of the open screen; otherwise goList opens a new one
 * through byData. Top-up and withdrawal buttons each open their own fragment.
 */
package tjy.meijipin.geren.yue;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.geren.yue.chongzhi.ChongZhiFragment;
import tjy.meijipin.geren.yue.tixian.TiXianFragment;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;
import dortaro.ui.KTabLayout;

import utils.kkutils.AppTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.ui.StatusBarTool;

//余额
public class YueFragment extends ParentFragment {

    KTabLayout tab;
    View btn_go_chongzhi;
    View btn_go_tixian;

    /**
     * Set in initData and cleared in onDestroy; goList reads it to decide between reusing this
     * screen and opening a new one.
     */
    public static YueFragment yueFragmentCurr;
    /**
     * Endpoint path shared by both list tabs, the remain request and goList's refresh calls;
     * because it is static and not final, changing it affects all of them.
     */
    public static String method = "personal/cwalletlist";

    ViewPager viewPager;

    int index;

    @Override
    public int initContentViewId() {
        return R.layout.yue;
    }

    @Override
    public void initData() {
        yueFragmentCurr = this;
        // Tab to show first, taken from the "index" argument that byData stores; defaults to 0,
        // the first tab.
        index = getArgument("index", 0);
        titleTool.setTitle("余额");
        StatusBarTool.setStatusBarColor(getActivity(), Color.TRANSPARENT, false, true);

        List<Fragment> fs = new ArrayList();
        List<String> titles = new ArrayList();

        fs.add(MingXiFragment.byData(method, 0));
        fs.add(MingXiChongZhiFragment.byData(method, 1));

        titles.add("余额明细");
        titles.add("充值记录");

        tab.setTextsize(14);
        tab.initViewPager(getChildFragmentManager(), viewPager, fs, titles);
        tab.setCurrentTab(index);

        loadData();
    }

    public void loadData() {
        // Requests the same endpoint path with fixed arguments and writes remain into tv_yue,
        // formatted by Common.getPrice2, only when isDataOkAndToast passes; otherwise the text is
        // left unchanged.
        Data_personal_cwalletlist.load(method, "0", 1, 1, new HttpUiCallBack<Data_personal_cwalletlist>() {
            @Override
            public void onSuccess(Data_personal_cwalletlist data) {
                if (data.isDataOkAndToast()) {
                    setTextView(parent, R.id.tv_yue, Common.getPrice2(data.data.remain));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        yueFragmentCurr = null;
    }

    @Override
    public void initListener() {
        bindFragmentBtn(btn_go_chongzhi, new ChongZhiFragment());
        bindFragmentBtn(btn_go_tixian, new TiXianFragment());
    }

    // 明细
    public static void goList(int index) {
        // The current activity is finished before the tab switch, so the caller's screen closes in
        // both branches.
        AppTool.currActivity.finish();
        if (yueFragmentCurr != null) {
            yueFragmentCurr.tab.setCurrentTab(index);
            // Tab index 2 maps to refresh type "3"; other indexes pass through as text, e.g.
            // goList(1) refreshes with "1".
            if (index == 2) {
                MingXiFragment.refresh(YueFragment.method, "3");
            } else {
                MingXiFragment.refresh(YueFragment.method, index + "");
            }
        } else {
            byData(index).go();
        }
    }

    public static ParentFragment byData(int index) {
        YueFragment fragment = new YueFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }
}
