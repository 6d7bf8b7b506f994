/*
 * Shows today's activity score. initData sets the title and a transparent status bar, then
 * initListTitle builds a one-tab pager with a MingXiFragment detail list for the activity
 * endpoint, loads the header value and subscribes to MingXiFragment.action_refresh_mingxi. Each
 * such broadcast calls loadData again, so the header tracks refreshes of the detail list.
 */
package tjy.meijipin.geren.huoyuedu;

import android.graphics.Color;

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

import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.ui.StatusBarTool;

public class HuoYueDuFragment extends ParentFragment {
    public static String method = "personal/activity/details";
    KTabLayout tab;

    @Override
    public int initContentViewId() {
        return R.layout.huoyuedu;
    }

    /**
     * Static hook for other screens to reload this detail list by the method and "0" key used when
     * the tab was created.
     */
    public static void refresh() {
        MingXiFragment.refresh(method, "0");
    }

    @Override
    public void initData() {
        titleTool.setTitle("今日活跃度");
        StatusBarTool.setStatusBarColor(getActivity(), Color.TRANSPARENT, false, true);
        initListTitle();
    }

    /**
     * Fragments and titles are paired by list position; the initial header load happens here,
     * after the tab is set up.
     */
    public void initListTitle() {
        List<Fragment> list = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        list.add(MingXiFragment.byData(method, 0));
        titles.add("活跃度明细");
        tab.setTextsize(14);
        tab.initViewPager(getChildFragmentManager(), viewPager, list, titles);
        tab.setCurrentTab(index);
        loadData();
        // Every action_refresh_mingxi broadcast repeats the header request.
        BroadcastReceiverTool.bindAction(getActivity(), new BroadcastReceiverTool.BroadCastWork() {
            @Override
            public void run() {
                loadData();
            }
        }, MingXiFragment.action_refresh_mingxi);
    }

    ViewPager viewPager;


    @Override
    public void initListener() {
    }

    public void loadData() {
        Data_personal_cwalletlist.load(method, "0", 1, 1, new HttpUiCallBack<Data_personal_cwalletlist>() {
            @Override
            public void onSuccess(Data_personal_cwalletlist data) {
                if (data.isDataOkAndToast()) {
                    // Only todayActive is shown; it goes through Double.valueOf, then
                    // Common.getPrice2, into tv_yue.
                    setTextView(parent, R.id.tv_yue, Common.getPrice2(Double.valueOf(data.data.todayActive)));
                }
            }
        });
    }

    int index;


}
