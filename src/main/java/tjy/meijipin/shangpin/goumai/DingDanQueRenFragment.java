/*
 * Confirms an order before payment. A non-empty cartIds argument selects a cart preview; otherwise
 * the single goodsBean is previewed with its count. Each successful preview is stored in
 * data_order_temporder, and initViews redraws the screen from it. An address picked in the address
 * manager comes back through onActivityResult and triggers a new preview with that id. Submitting
 * sends Data_order_order with a take type from the regular-delivery button, then opens the payment
 * screen and finishes the activity.
 */
package tjy.meijipin.shangpin.goumai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import tjy.meijipin.R;
import tjy.meijipin.geren.dizhi.Data_address_list;
import tjy.meijipin.geren.dizhi.DiZhiGuanLiFragment;
import tjy.meijipin.shangpin.Data_goods_details;
import tjy.meijipin.zhifu.Data_order_orderpay;
import tjy.meijipin.zhifu.DingDanZhiFuFragment;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKSimpleRecycleView;

public class DingDanQueRenFragment extends ParentFragment {
    public Data_goods_details.DataBean.GoodsBean goodsBean;//直接购买的单个商品
    /**
     * An empty value means single-product mode; loadData checks it to pick the endpoint.
     */
    public String cartIds;
    public String count;

    public KKSimpleRecycleView recycler_view;
    public View vg_wuliu;
    public CompoundButton rb_wuliu_shangmeng;
    public CompoundButton rb_wuliu_putong;
    public View btn_tijiaodingdan;

    /**
     * Null until the first successful preview. initViews and the submit button both return early
     * while it is null.
     */
    public Data_order_temporder data_order_temporder;

    /**
     * Builds the cart mode: only cartIds is stored, so goodsBean and count stay unset.
     */
    public static ParentFragment byDataCart(String cartIds) {
        Bundle bundle = new Bundle();
        bundle.putString("cartIds", cartIds);

        ParentFragment f = new DingDanQueRenFragment();
        f.setArguments(bundle);
        return f;
    }

    /**
     * Builds the single-product mode with the bean and the quantity text; no cartIds key is
     * stored.
     */
    public static ParentFragment byDataShangPin(Data_goods_details.DataBean.GoodsBean goodsBean, String count) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("goodsBean", goodsBean);
        bundle.putString("count", count);

        ParentFragment f = new DingDanQueRenFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public int initContentViewId() {
        return R.layout.fragment_shangcheng_dingdanqueren;
    }

    @Override
    public void initData() {
        titleTool.setTitle("订单信息");
        // Prefixing "" yields a String for the mode check in loadData, with "" passed as the
        // default when the key is absent.
        cartIds = "" + getArgument("cartIds", "");
        goodsBean = (Data_goods_details.DataBean.GoodsBean) getArgument("goodsBean", null);
        count = "" + getArgument("count", "");

        // The first preview is asked for with an empty address id; a picked address later replaces
        // it.
        loadData("");
    }

    public void loadData(String addressId) {
        if (StringTool.notEmpty(cartIds)) {
            showWaitingDialog("");
            Data_order_temporder.loadCart(cartIds, addressId,
                    new HttpUiCallBack<Data_order_temporder>() {
                        @Override
                        public void onSuccess(Data_order_temporder temporder) {
                            hideWaitingDialog();
                            // On a failed response the previous preview and views stay as they
                            // were.
                            if (temporder.isDataOkAndToast()) {
                                data_order_temporder = temporder;
                                initViews();
                            }
                        }
                    });
        } else {
            showWaitingDialog("");
            Data_order_temporder.loadShangPin(goodsBean, count, addressId,
                    new HttpUiCallBack<Data_order_temporder>() {
                        @Override
                        public void onSuccess(Data_order_temporder temporder) {
                            hideWaitingDialog();
                            if (temporder.isDataOkAndToast()) {
                                data_order_temporder = temporder;
                                initViews();
                            }
                        }
                    });
        }
    }

    public void initViews() {
        if (data_order_temporder == null) {
            return;
        }

        // The product images scroll sideways in one row.
        recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recycler_view.setData(data_order_temporder.data.goodses, R.layout.fragment_shangcheng_dingdanqueren_img_item,
                new KKSimpleRecycleView.KKRecycleAdapter() {
                    @Override
                    public void initData(int position, int viewType, View item) {
                        super.initData(position, viewType, item);
                        loadImage(item, R.id.imgv_dingdan_queren, data_order_temporder.data.goodses.get(position).coverImage);
                    }
                });

        setTextView(parent, R.id.tv_zong_shuliang, "共" + data_order_temporder.data.total + "件");

        // initDiZhi only writes when the preview has an address; with none, the address views keep
        // whatever they already showed.
        initDiZhi(data_order_temporder.data.address, parent);
        vg_wuliu.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // The request code 1 is never checked in onActivityResult, which treats any result
                // as an address pick.
                DiZhiGuanLiFragment.byDataForResult().goForResult(DingDanQueRenFragment.this, 1);
            }
        });

        setTextView(parent, R.id.tv_dingdan_jine, Common.getPrice(data_order_temporder.data.totalAmount));
        setTextView(parent, R.id.tv_dingdan_yunfei, Common.getPrice(data_order_temporder.data.freight));
        // Payable equals totalAmount plus freight, for example 100.0 plus 8.0 shows 108.
        setTextView(parent, R.id.tv_zhifu_jine, Common.getPrice(data_order_temporder.data.totalAmount + data_order_temporder.data.freight));
    }

    public static void initDiZhi(Data_address_list.DataBean.AddressesBean addressesBean, View parent) {
        if (addressesBean != null) {
            UiTool.setTextView(parent, R.id.tv_name_phone, addressesBean.getShowName());
            UiTool.setTextView(parent, R.id.tv_address_detail, addressesBean.getShowDiZhi());
            TextView tv_address_default = (TextView) parent.findViewById(R.id.tv_address_default);
            // The null check lets layouts without the default-address label reuse this method.
            if (tv_address_default != null) {
                if (addressesBean.isDefault == 1) {
                    tv_address_default.setVisibility(View.VISIBLE);
                } else {
                    tv_address_default.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the returned intent is null or has no address, the dereference throws, and the
        // exception is only logged, so the current preview stays.
        try {
            Data_address_list.DataBean.AddressesBean result = (Data_address_list.DataBean.AddressesBean) data.getSerializableExtra("address");
            // Requests a new preview with the chosen id, so totals and freight are recomputed for
            // that address.
            loadData(result.id);

        } catch (Exception e) {
            LogTool.ex(e);
        }
    }

    @Override
    public void initListener() {
        rb_wuliu_putong.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The address row is shown only while regular delivery is checked, because only
                // that option needs an address.
                if (rb_wuliu_putong.isChecked()) {
                    vg_wuliu.setVisibility(View.VISIBLE);
                } else {
                    vg_wuliu.setVisibility(View.GONE);
                }
            }
        });

        btn_tijiaodingdan.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // Nothing to submit until a preview has loaded.
                if (data_order_temporder == null) {
                    return;
                }
                // An address is required only for regular delivery; the other option may submit
                // with an empty id.
                if (rb_wuliu_putong.isChecked()) {
                    if (data_order_temporder.data.address == null) {
                        CommonTool.showToast("请先选择收货地址");
                        return;
                    }
                }

                String addressId = "";
                if (data_order_temporder.data.address != null) {
                    addressId = data_order_temporder.data.address.id;
                }

                // Type 0 selects the general order endpoint. The take type is "0" for regular
                // delivery and "1" otherwise.
                tijiaoDingDan(0, rb_wuliu_putong.isChecked() ? "0" : "1", addressId);
            }
        });
    }

    public void tijiaoDingDan(int type, String takeType, String addressId) {
        showWaitingDialog("");
        Data_order_order.load(type, takeType, addressId, new HttpUiCallBack<Data_order_orderpay>() {
            @Override
            public void onSuccess(Data_order_orderpay data) {
                hideWaitingDialog();
                if (data.isDataOkAndToast()) {
                    DingDanZhiFuFragment.byData(data).go();
                    // Finishing the host activity after opening payment removes this confirmation
                    // screen, so it cannot be submitted a second time from the same screen.
                    getActivity().finish();
                }
            }
        });
    }

}
