/*
 * Confirms an order for items in a convenience store's cart. byDataCart packs the cart ids and
 * store info into the arguments. go reads them, requests a temporary order, and lets the parent
 * continue only if that request succeeds. initData adjusts the delivery options for offline stores
 * before the parent initializes, loadData re-requests the temporary order with the buyer's note
 * and redraws, and tijiaoDingDan always submits with shipping type 1.
 */
package tjy.meijipin.shouye.bianlidian.goumai;

import android.os.Bundle;
import android.view.View;

import tjy.meijipin.R;
import tjy.meijipin.shangpin.goumai.Data_order_temporder;
import tjy.meijipin.shangpin.goumai.DingDanQueRenFragment;
import tjy.meijipin.shouye.bianlidian.bianlidianguanli.Data_storeinfo_info;

import dortaro.parent.ParentFragment;

import utils.kkutils.common.StringTool;
import utils.kkutils.http.HttpUiCallBack;

public class DingDanQueRenBianLiDianFragment extends DingDanQueRenFragment {


    Data_storeinfo_info.StoreInfo storeInfo;



    @Override
    public void initData() {
        // Read before super.initData, so the delivery options below are already set when the
        // parent initializes.
        storeInfo = (Data_storeinfo_info.StoreInfo) getArgument("storeInfo", storeInfo);

        // For such a store only rb_wuliu_shangmeng is shown, and it is pre-checked; the other
        // option and the vg_wuliu group are hidden.
        if (storeInfo.isXianXia()) {
            rb_wuliu_shangmeng.setVisibility(View.VISIBLE);
            rb_wuliu_shangmeng.setChecked(true);
            rb_wuliu_putong.setVisibility(View.GONE);
            vg_wuliu.setVisibility(View.GONE);
        }

        super.initData();
    }

    @Override
    public void loadData(String note) {
        // With no cart ids nothing is requested, and the screen keeps its current data.
        if (StringTool.notEmpty(cartIds)) {
            showWaitingDialog("");
            Data_order_temporder.loadCartBianLiDian(storeInfo, cartIds, note, new HttpUiCallBack<Data_order_temporder>() {
                @Override
                public void onSuccess(Data_order_temporder data_order_temporder) {
                    hideWaitingDialog();
                    if (data_order_temporder.isDataOkAndToast()) {
                        // Stored in the parent's field, which is what initViews then draws from.
                        DingDanQueRenBianLiDianFragment.this.data_order_temporder = data_order_temporder;
                        initViews();
                    }
                }
            });
        }
    }

    @Override
    public void tijiaoDingDan(int shipping_type, String shipping_id, String note) {
        // Whatever shipping type the caller chose, the parent receives 1; shipping_id and note
        // pass through unchanged.
        super.tijiaoDingDan(1, shipping_id, note);
    }

    public static ParentFragment byDataCart(Data_storeinfo_info.StoreInfo storeInfo, String cartIds) {
        Bundle bundle = new Bundle();
        bundle.putString("cartIds", cartIds);
        bundle.putSerializable("storeInfo", storeInfo);
        ParentFragment fragment = new DingDanQueRenBianLiDianFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void go() {
        // Both arguments are read here so that the request below has them.
        this.cartIds = "" + getArgument("cartIds", "");
        this.storeInfo = (Data_storeinfo_info.StoreInfo) getArgument("storeInfo", storeInfo);
        if (StringTool.notEmpty(cartIds)) {
            showWaitingDialog("");
            // The response here is used only as a gate: super.go runs only on success, and never
            // when cartIds is empty.
            Data_order_temporder.loadCartBianLiDian(storeInfo, cartIds, "", new HttpUiCallBack<Data_order_temporder>() {
                @Override
                public void onSuccess(Data_order_temporder data_order_temporder) {
                    hideWaitingDialog();
                    if (data_order_temporder.isDataOkAndToast()) {
                        // The qualified form is needed to reach the parent's go from inside the
                        // anonymous callback.
                        DingDanQueRenBianLiDianFragment.super.go();
                    }
                }
            });
        }
    }

    @Override
    public int initContentViewId() {
        return R.layout.fragment_shangcheng_dingdanqueren;
    }

}
