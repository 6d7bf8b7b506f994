/*
 * Shows the detail of an order found by its pickup code and lets the merchant confirm the pickup.
 * byData stores the code in the arguments, and initData reads it before handing off to the
 * parent's initialization. loadData fetches the order by that code, and initViews fills the
 * parent's fields plus the order time and serial and wires the confirm button. Confirming sends
 * the same code, and on success it shows a toast and closes the hosting activity.
 */
package tjy.meijipin.shouye.bianlidian.bianlidianguanli.dingdan;

import android.os.Bundle;
import android.view.View;

import tjy.meijipin.R;
import tjy.meijipin.geren.dingdan.Data_order_detail;
import tjy.meijipin.geren.dingdan.WoDeDingDanXiangQingFragment;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.CommonTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;

public class BianLiDianGuanLiSaoMaDingDanXiangQingFragment extends WoDeDingDanXiangQingFragment {


    View btn_queren_tihuo;

    /**
     * The one key used both to load the order and to confirm its pickup.
     */
    String takeCode;

    @Override
    public void initData() {
        titleTool.setTitle("订单详情");
        // Concatenating with an empty string turns the stored argument into a String whatever its
        // type.
        takeCode = "" + getArgument("takeCode", "");
        // The code is set before the parent initializes, so it is already in place for any later
        // loadData call.
        super.initData();
    }

    @Override
    public void loadData() {
        Data_order_detail.loadTakeCode(takeCode, new HttpUiCallBack<Data_order_detail>() {
            @Override
            public void onSuccess(Data_order_detail data_order_detail) {
                // Views are filled only when the response passes isDataOkAndToast; otherwise the
                // screen keeps what it had.
                if (data_order_detail.isDataOkAndToast()) {
                    initViews(data_order_detail.data);
                }
            }
        });
    }

    @Override
    public void initViews(Data_order_detail.OrderBean bean) {
        super.initViews(bean);

        setTextView(parent, R.id.tv_dingdan_xiadan_shijian, Common.getTime(bean.time));
        setTextView(parent, R.id.tv_bianlidian_dingdanhao, bean.serial + "");

        // Set again on every initViews call, so the newest listener replaces the old one.
        btn_queren_tihuo.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                showWaitingDialog("");
                Data_storeorder_takeorder.load(takeCode, new HttpUiCallBack<Data_storeorder_takeorder>() {
                    @Override
                    public void onSuccess(Data_storeorder_takeorder data_storeorder_takeorder) {
                        // The dialog is hidden before the result is checked, so it closes on
                        // failure too.
                        hideWaitingDialog();
                        if (data_storeorder_takeorder.isDataOkAndToast()) {
                            CommonTool.showToast("提货成功");
                            // Closes the whole hosting activity, not just this fragment, once the
                            // pickup succeeds.
                            getActivity().finish();
                        }
                    }
                });
            }
        });
    }

    public static ParentFragment byData(String takeCode) {
        ParentFragment fragment = new BianLiDianGuanLiSaoMaDingDanXiangQingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("takeCode", takeCode);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int initContentViewId() {
        return R.layout.bianlidian_guanli_dingdan_xiangqing;
    }

    @Override
    public void initListener() {

    }
}
