/*
 * Shows the shopping-coupon balance with one detail-list tab for the "coupon/details" method and a
 * button that leads to the recycling screen. initData builds the pager and calls loadData, which
 * runs again on each detail-refresh broadcast. Each successful fetch updates the balance from the
 * cremian field and rebinds the button to a recycling screen carrying that fresh response. Before
 * the first successful load, this code binds no target to the button.
 */
package tjy.meijipin.quan;

import android.view.View;
import android.widget.TextView;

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

public class GouWuQuanFragment extends ParentFragment {
    TextView btn_go_tixian;
    TextView btn_go_chongzhi;
    KTabLayout tab;
    ViewPager viewPager;
    int index;
    /**
     * Used by the tab, the balance fetch and refresh(), so they all query the same method.
     */
    public static String method="coupon/details";
    @Override
    public void initData() {
        titleTool.setTitle("购物券");
        setTextView(parent, R.id.tv_yue_label, "购物券余额");
        StatusBarTool.setStatusBarColor(getActivity(), 0, false, true);
        btn_go_tixian.setVisibility(View.GONE);
        btn_go_chongzhi.setText("回收");
        List<Fragment> fs = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        fs.add(MingXiFragment.byData(method, 0));
        titles.add("购物券明细");
        tab.setTextsize(14);
        tab.initViewPager(getChildFragmentManager(), viewPager, fs, titles);
        tab.setCurrentTab(index);
        loadData();
        // Reloads the balance whenever the detail-refresh action is broadcast.
        BroadcastReceiverTool.bindAction(getActivity(), new BroadcastReceiverTool.BroadCastWork() {
            @Override
            public void run() {
                loadData();
            }
        }, MingXiFragment.action_refresh_mingxi);
    }

    /**
     * Static, so the recycling screen can ask for this method's detail list to reload without
     * holding this fragment.
     */
    public static void refresh(){
        MingXiFragment.refresh(method,"0");
    }

    public void loadData() {
        Data_personal_cwalletlist.load(method, "0", 1, 1, new HttpUiCallBack<Data_personal_cwalletlist>() {
            @Override
            public void onSuccess(Data_personal_cwalletlist data) {
                if (data.isDataOkAndToast()) {
                    // Rebinding on each load hands the recycling screen the most recently fetched
                    // balance and fee rate.
                    bindFragmentBtn(btn_go_chongzhi, GouWuQuanHuiShouFragment.byData(data));
                    setTextView(parent, R.id.tv_yue, Common.getPrice2(data.data.cremian));
                }
            }
        });
    }

    @Override
    public void initListener() {
    }

    @Override
    public int initContentViewId() {
        return R.layout.yue;
    }
}
