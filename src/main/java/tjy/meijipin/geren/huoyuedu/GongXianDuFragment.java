/*
 * Shows the contribution screen: a title whose right-hand action opens a static rules dialog, a
 * tab bar over a pager with one MingXiFragment detail tab, and a header with today's and historic
 * contribution. loadData fills the header and binds the recharge button to a
 * GouWuQuanHuiShouFragment built from the same response. A broadcast listener on
 * MingXiFragment.action_refresh_mingxi calls loadData again, so header totals follow any refresh
 * of the detail list.
 */
package tjy.meijipin.geren.huoyuedu;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.geren.yue.Data_personal_cwalletlist;
import tjy.meijipin.geren.yue.MingXiFragment;
import tjy.meijipin.quan.GouWuQuanHuiShouFragment;

import dortaro.common.Common;
import dortaro.common.DialogUtils;
import dortaro.parent.ParentFragment;
import dortaro.ui.KTabLayout;

import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.StatusBarTool;

public class GongXianDuFragment extends ParentFragment {
    /**
     * Endpoint shared by the header request, the detail tab and the refresh key used by refresh().
     */
    public static String method = "personal/contribute/details";
    KTabLayout tab;

    public static ParentFragment byData(int index) {
        ParentFragment fragment = new GongXianDuFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int initContentViewId() {
        return R.layout.gongxiandu;
    }

    /**
     * Lets other code reload this screen's detail list without holding the fragment, by the same
     * method and "0" key the tab was built with.
     */
    public static void refresh() {
        MingXiFragment.refresh(method, "0");
    }

    @Override
    public void initData() {
        titleTool.setTitle("贡献度");
        titleTool.setTitleRightTv("玩法攻略", new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                // The rules text is fixed in the app; only the confirm button label and title are
                // given, with no callbacks.
                DialogUtils.showTiShiGongGaoDialog("玩法攻略","1、创作的内容点赞+1，转发+5，跳转到商品+10\n2、每天凌晨根据今日贡献值进行奖励，并归0，\n3、奖励计算公式：贡献值/100/糖果当前价格=奖励糖果数量","知道了",null,"",null);

            }
        });
        StatusBarTool.setStatusBarColor(getActivity(), Color.TRANSPARENT, false, true);
        List<Fragment> list = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        list.add(MingXiFragment.byData(method, 0));
        titles.add("贡献度明细");
        tab.setTextsize(14);
        // Titles and fragments are matched by list position, so the two lists must grow together.
        tab.initViewPager(getChildFragmentManager(), viewPager, list, titles);
        tab.setCurrentTab(index);
        loadData();
        // Bound against the activity, so every action_refresh_mingxi broadcast triggers a fresh
        // header request while the binding lasts.
        BroadcastReceiverTool.bindAction(getActivity(), new BroadcastReceiverTool.BroadCastWork() {
            @Override
            public void run() {
                loadData();
            }
        }, MingXiFragment.action_refresh_mingxi);
    }

    ViewPager viewPager;

    TextView btn_go_chongzhi;
    TextView btn_go_tixian;


    @Override
    public void initListener() {
    }

    public void loadData() {
        Data_personal_cwalletlist.load(method, "0", 1, 1, new HttpUiCallBack<Data_personal_cwalletlist>() {
            @Override
            public void onSuccess(Data_personal_cwalletlist data) {
                if (data.isDataOkAndToast()) {
                    // Rebound on each successful load, so the recharge target is built from the
                    // newest response rather than the first one.
                    bindFragmentBtn(btn_go_chongzhi, GouWuQuanHuiShouFragment.byData(data));
                    // toDayContribute and historyContribute are run through Double.valueOf before
                    // formatting, and only after isDataOkAndToast passes.
                    setTextView(parent, R.id.tv_yue, Common.getPrice2(Double.valueOf(data.data.toDayContribute)));
                    setTextView(parent, R.id.tv_lishi_gongxian, Common.getPrice2(Double.valueOf(data.data.historyContribute)));
                }
            }
        });
    }

    int index;


}
