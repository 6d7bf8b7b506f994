/*
 * Lists the user's delivery addresses with pull-to-refresh and lets each one be edited or deleted.
 * When opened through byDataForResult, a tapped address is also picked and returned to the calling
 * activity. initData reads the forResult flag, loads the list and registers a receiver for
 * action_refresh_dizhi. refresh() broadcasts that action, so the add, edit and delete paths all
 * reload the list through one route.
 */
package tjy.meijipin.geren.dizhi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import tjy.meijipin.R;

import dortaro.common.Common;
import dortaro.parent.ParentActivity;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.dialog.DialogTool;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;

/**
 * 地址管理页面
 */

public class DiZhiGuanLiFragment extends ParentFragment {
    KKRefreshLayout KK_refresh;
    KKSimpleRecycleView recycleView;
    View btn_xinjian_dizhi;

    /**
     * The action name shared by refresh() and the receiver bound in initData; both must use this
     * same string.
     */
    public static String action_refresh_dizhi = "action_refresh_dizhi";
    /**
     * True only when the forResult argument was set; then tapping a row returns that address.
     */
    boolean forResult;
    @Override
    public int initContentViewId() {
        return R.layout.fragment_shangpin_shouhuoguanli;
    }

    @Override
    public void initData() {
        // Defaults to false, so a fragment built without arguments is a plain management page.
        forResult = getArgument("forResult",false);
        titleTool.setTitle("地址管理");
        KK_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        // Only pull-down refresh is used, because the list endpoint takes no paging parameters.
        KK_refresh.setEnableLoadMore(false);
        loadData();
        // Reloads through the refresh layout whenever refresh() broadcasts action_refresh_dizhi,
        // including from other screens.
        BroadcastReceiverTool.bindAction(getActivity(), new BroadcastReceiverTool.BroadCastWork() {
            @Override
            public void run() {
                KK_refresh.autoRefresh();
            }
        },action_refresh_dizhi);
    }

    /**
     * The refresh indicator is stopped before the reply is checked, so it also ends on server
     * errors. Only a good reply replaces the rows.
     */
    public void loadData(){
        Data_address_list.load(new HttpUiCallBack<Data_address_list>() {
            @Override
            public void onSuccess(Data_address_list data_address_list) {
                KK_refresh.stopRefresh(null);
                if(data_address_list.isDataOkAndToast()){
                    initList(data_address_list.data.addresses);
                }
            }
        });
    }
    /**
     * The adapter reads each row by position from the list passed here, so each load swaps both
     * the data and this captured list. The default label shows only when isDefault is 1.
     */
    public void initList(List<Data_address_list.DataBean.AddressesBean> addresses){
        recycleView.setData(addresses, R.layout.fragment_shangpin_shouhuoguanli_item, new KKSimpleRecycleView.KKRecycleAdapter(){
            @Override
            public void initData(int position, int viewType, View view) {
                super.initData(position, viewType, view);
                // Final so that the click listeners below keep this row's address.
                final Data_address_list.DataBean.AddressesBean addressesBean = addresses.get(position);
                // The name and the formatted phone are separated by two tabs.
                setTextView(view, R.id.tv_dizhi_name_phone,addressesBean.name +"\t\t"+ Common.getPhone(addressesBean.phone));
                TextView tv_address_default= (TextView)view.findViewById(R.id.tv_address_default);
                if(addressesBean.isDefault == 1){
                    tv_address_default.setVisibility(View.VISIBLE);
                }else{
                    tv_address_default.setVisibility(View.GONE);
                }
                // Uses the same space joining as AddressesBean.getShowDiZhi.
                setTextView(view, R.id.tv_dizhi_xiangxi,addressesBean.province +" "+ addressesBean.city +" "+ addressesBean.area +" "+ addressesBean.address);
                view.findViewById(R.id.btn_dizhi_shanchu).setOnClickListener(new KKViewOnclickListener() {
                    @Override
                    public void onClickKK(View v) {
                        shanchuDiZhi(addressesBean, null);
                    }
                });
                view.findViewById(R.id.btn_dizhi_bianji).setOnClickListener(new KKViewOnclickListener() {
                    @Override
                    public void onClickKK(View v) {
                        XinJianHuoDiZhiFragment.byData(addressesBean).go();
                    }
                });
                // The whole row gets a click listener only in pick mode; otherwise only its
                // buttons respond.
                if(forResult)
                view.setOnClickListener(new KKViewOnclickListener() {
                    @Override
                    public void onClickKK(View v) {
                        // The caller receives result code 1, with the Serializable address stored
                        // under the "address" key.
                        Intent intent = new Intent();
                        intent.putExtra("address",addressesBean);
                        getActivity().setResult(1,intent);
                        getActivity().finish();
                    }
                });
            }
        });
    }

    /**
     * Broadcasts the reload action, so any address list listening for it reloads, including one
     * beneath the form that called it.
     */
    public static void refresh(){
        BroadcastReceiverTool.sendAction(action_refresh_dizhi);
    }
    /**
     * Asks for confirmation, then deletes by id behind the activity-wide waiting dialog. On
     * success it broadcasts a reload and runs endOk if one is given, which lets the edit form
     * close itself. It is static, so the edit form can call it without a list instance.
     */
    public static void shanchuDiZhi(final Data_address_list.DataBean.AddressesBean addressesBean, final Runnable endOk){
        DialogTool.initNormalQueDingDialog("", "是否删除地址?", "删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ParentActivity.showWaitingDialogStac("");
                Data_address_deladdress.load(addressesBean.id+"", new HttpUiCallBack<Data_address_deladdress>() {
                    @Override
                    public void onSuccess(Data_address_deladdress data_address_deladdress) {
                        ParentActivity.hideWaitingDialogStac();
                        if(data_address_deladdress.isDataOkAndToast()){
                            CommonTool.showToast("删除成功");
                            DiZhiGuanLiFragment.refresh();
                            if(endOk!=null)endOk.run();
                        }
                    }
                });
            }
        },"取消").show();
    }
    @Override
    public void initListener() {
        // The new-address button opens the form with no arguments, so the form starts in add mode.
        bindFragmentBtn(btn_xinjian_dizhi,new XinJianHuoDiZhiFragment());
    }
    /**
     * Builds the pick-mode variant by putting forResult true in the arguments that initData reads.
     */
    public static ParentFragment byDataForResult(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("forResult",true);
        ParentFragment fragment = new DiZhiGuanLiFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
