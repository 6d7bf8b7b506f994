/*
 * Shows the balance of one coin above three tabbed detail lists in a ViewPager. Each tab fragment
 * gets the shared method path plus a query made of its tab number and the coin code. loadData
 * sends tab 0's query only to read the remaining balance. The static yueFragmentCurr holds the
 * live instance from initData until onDestroy. While it is set, goList switches the tab and
 * refreshes that list on the existing screen instead of opening a new one.
 */
package tjy.meijipin.shuzihuobi;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.geren.yue.Data_personal_cwalletlist;
import tjy.meijipin.geren.yue.MingXiChongZhiFragment;
import tjy.meijipin.geren.yue.MingXiFragment;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;
import dortaro.ui.KTabLayout;

import utils.kkutils.AppTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.ui.StatusBarTool;

/**
 * @description 数字余额
 */
public class ShuZiYueFragment extends ParentFragment {

    /**
     * Shared endpoint path passed to every tab list, to the balance load and to goList's refresh.
     */
    public static String method = "coin/coindetail";

    public static ShuZiYueFragment yueFragmentCurr;

    KTabLayout tab;
    ViewPager viewPager;

    TextView tv_yue_label;
    TextView btn_go_chongzhi;
    TextView btn_go_tixian;

    int index;
    String code = "";

    @Override
    public void initData() {
        yueFragmentCurr = this;
        // The index follows the order in which the fragments and titles are added below, and
        // setCurrentTab uses it to choose the opening tab.
        index = getArgument("index", 0);
        code = "" + getArgument("code", "");

        StatusBarTool.setStatusBarColor(getActivity(), Color.TRANSPARENT, false, true);
        titleTool.setTitle(code);

        setTextView(tv_yue_label, code + "余额");
        setTextView(btn_go_chongzhi, "充币");
        setTextView(btn_go_tixian, "提币");
        btn_go_tixian.setVisibility(View.VISIBLE);

        List<ParentFragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        // The second argument is built as "<tab>&code=<code>", so tab 0 with code ABC gives
        // "0&code=ABC". goList rebuilds the same string to refresh the matching list.
        fragments.add(MingXiFragment.byData(method, "0"
                + "&code=" + code));

        fragments.add(MingXiChongZhiFragment.byData(method, "1"
                + "&code=" + code));

        fragments.add(MingXiFragment.byData(method, "2"
                + "&code=" + code));

        titles.add("全部明细");
        titles.add("充币记录");
        titles.add("提币记录");

        tab.setTextsize(14);
        tab.initViewPager(getChildFragmentManager(), viewPager, fragments, titles);
        tab.setCurrentTab(index);

        loadData();
    }


    public void loadData() {
        // Only data.data.remain from this reply is used, to fill the balance text.
        Data_personal_cwalletlist.load(method, "0"
                + "&code=" + code, 1, 1, new HttpUiCallBack<Data_personal_cwalletlist>() {
            @Override
            public void onSuccess(Data_personal_cwalletlist data) {
                if (data.isDataOkAndToast()) {
                    setTextView(parent, R.id.tv_yue, Common.getPriceHuoBi(data.data.remain));
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that a later goList opens a fresh screen instead of reaching this destroyed
        // instance.
        yueFragmentCurr = null;
    }

    @Override
    public void initListener() {
        // Each button gets a fragment built once here with the current code.
        bindFragmentBtn(btn_go_chongzhi, ChongBiFragment.byData(code));
        bindFragmentBtn(btn_go_tixian, TiBiFragment.byData(code));
    }

    public static void goList(String code, int index) {
        // The current activity is finished first. Then either the live balance screen is moved to
        // the wanted tab and its list refreshed, or a new balance screen is opened at that tab.
        // TiBiFragment calls this with index 2, the third tab added in initData.
        AppTool.currActivity.finish();
        if (yueFragmentCurr != null) {
            yueFragmentCurr.tab.setCurrentTab(index);
            MingXiFragment.refresh(method, index
                    + "&code=" + code);
        } else {
            byData(code, index).go();
        }
    }

    /**
     * The keys code and index match the ones initData reads back.
     */
    public static ParentFragment byData(String code, int index) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putInt("index", index);
        ParentFragment fragment = new ShuZiYueFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int initContentViewId() {
        return R.layout.yue;
    }
}
