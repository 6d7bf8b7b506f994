/*
 * Shows the voucher balance screen: one detail-list tab backed by the "vwallet/details" method, a
 * balance label filled from a separate fetch, and a button that opens the conversion screen.
 * initData builds the pager, calls loadData, and runs loadData again whenever the detail-refresh
 * action is broadcast. The static refresh() lets other screens ask the detail list for this method
 * to reload. The last successful response is kept in a field so the button can hand it to the
 * conversion screen.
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
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.StatusBarTool;

public class DaiJinQuanFragment extends ParentFragment {
    TextView btn_go_tixian;
    TextView btn_go_chongzhi;
    KTabLayout tab;
    ViewPager viewPager;
    int index;
    /**
     * Shared by the detail tab, the balance fetch and refresh(), so all three address the same
     * server method.
     */
    public static String method="vwallet/details";
    @Override
    public void initData() {
        titleTool.setTitle("代金券");
        setTextView(parent, R.id.tv_yue_label, "代金券余额");

        StatusBarTool.setStatusBarColor(getActivity(), 0, false, true);
        // The shared balance layout carries two action buttons; this screen hides one and relabels
        // the other as its exchange button.
        btn_go_tixian.setVisibility(View.GONE);
        btn_go_chongzhi.setText("兑换");
        List<Fragment> fs = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        fs.add(MingXiFragment.byData(method, 0));
        titles.add("代金券明细");
        tab.setTextsize(14);
        tab.initViewPager(getChildFragmentManager(), viewPager, fs, titles);
        tab.setCurrentTab(index);
        loadData();
        // Binds loadData to the detail-refresh action so the balance label follows changes made on
        // other screens.
        BroadcastReceiverTool.bindAction(getActivity(), new BroadcastReceiverTool.BroadCastWork() {
            @Override
            public void run() {
                loadData();
            }
        }, MingXiFragment.action_refresh_mingxi);
    }

    public static void refresh(){
        // The "0" matches the second argument loadData passes for the same method.
        MingXiFragment.refresh(method,"0");
    }
    /**
     * Stays null until the first successful fetch, which the exchange button checks before opening
     * the conversion screen.
     */
    Data_personal_cwalletlist data_personal_cwalletlist;

    public void loadData() {
        Data_personal_cwalletlist.load(method,"0", 1, 1, new HttpUiCallBack<Data_personal_cwalletlist>() {
            @Override
            public void onSuccess(Data_personal_cwalletlist data) {
                if (data.isDataOkAndToast()) {
                    data_personal_cwalletlist = data;
                    // Only the balance field of the response is shown here; the rest is kept for
                    // the conversion screen.
                    setTextView(parent, R.id.tv_yue, Common.getPrice2(data.data.vremain));
                }
            }
        });
    }

    @Override
    public void initListener() {
        btn_go_chongzhi.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // Clicks before the balance has loaded are ignored instead of opening the
                // conversion screen without data.
                if (data_personal_cwalletlist!=null) {
                    DaiJinQuanZhuanHuanFragment.byData(data_personal_cwalletlist).go();
                }
            }
        });
    }

    @Override
    public int initContentViewId() {
        return R.layout.yue;
    }
}
