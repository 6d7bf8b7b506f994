/*
 * Payment result screen for store orders, shown by ZhiFuWanChengFragment.byData when
 * payStoreSerial is set, or by this class's own byData. It reads the Data_order_pay from its
 * arguments and shows either a pick-up panel or a payment panel with a QR code built from the
 * order's take code. Both panels show the order number and amount paid. Its button opens the
 * store-order detail for the order serial.
 */
package tjy.meijipin.zhifu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import tjy.meijipin.R;
import tjy.meijipin.geren.dingdan.OrderTypeEnum;
import tjy.meijipin.geren.dingdan.WoDeDingDanXiangQingFragment;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.QrCodeTool;
import utils.kkutils.parent.KKViewOnclickListener;

public class ZhiFuWanChengBianLiDianXianXiaFragment extends ParentFragment{

	Data_order_pay data_order_pay;

	@Override
	public void initData() {
		// Falls back to an empty Data_order_pay when the argument is missing; initViews then reads
		// data.order and data.orderPay directly, so those must be non-null.
		data_order_pay = getArgument("data_order_pay", new Data_order_pay());
		titleTool.setTitle("支付信息");
		initViews();
	}

	public void initViews() {
		// buyType 0 shows the pick-up panel; any other value shows the payment panel and renders
		// takeCode as a QR image.
		if(data_order_pay.data.order.buyType==0){
			vg_tihuo_wancheng.setVisibility(View.VISIBLE);
			vg_zhifu_bianlidian_xianxia_wancheng.setVisibility(View.GONE);
		}else {
			vg_tihuo_wancheng.setVisibility(View.GONE);
			vg_zhifu_bianlidian_xianxia_wancheng.setVisibility(View.VISIBLE);
			ImageView imgv_zhifuwancheng_erweima = parent.findViewById(R.id.imgv_zhifuwancheng_erweima);
			imgv_zhifuwancheng_erweima.setImageBitmap(QrCodeTool.initQrCode(data_order_pay.data.order.takeCode));
		}
		// The order number and amount are written to both panels whichever one is visible, so
		// switching panels needs no extra updates.
		setTextView(parent, R.id.tv_zhifu_wancheng_dingdan_hao, "订单号：" + data_order_pay.data.orderPay.showOrderSerial);
		setTextView(parent, R.id.tv_zhifu_wancheng_jine, "付款金额：" + Common.getPrice(data_order_pay.data.orderPay.total));

		setTextView(parent, R.id.tv_dingdanhao_xianxia_2, "订单号：" + data_order_pay.data.orderPay.showOrderSerial);
		setTextView(parent, R.id.tv_dingdanjine_xianxia_2, "付款金额：" + Common.getPrice(data_order_pay.data.orderPay.total));
	}

	@Override
	public void initListener() {
		btn_go_dingdanxiangqing_xianxia.setOnClickListener(new KKViewOnclickListener() {
			@Override
			public void onClickKK(View view) {
				WoDeDingDanXiangQingFragment.byData(OrderTypeEnum.BianLiDianOrder, data_order_pay.data.orderPay.orderSerial).go();
			}
		});
	}

	public static ParentFragment byData(int type, Data_order_pay data_order_pay){
		Bundle bundle = new Bundle();
		bundle.putSerializable("data_order_pay", data_order_pay);
		// The type is stored in the arguments, but this fragment's initData never reads it back.
		bundle.putInt("type", type);
		ParentFragment parentFragment = new ZhiFuWanChengBianLiDianXianXiaFragment();
		parentFragment.setArguments(bundle);
		return parentFragment;
	}

	@Override
	public int initContentViewId() {
		return R.layout.zhifu_wancheng_xianxia_bianlidian;
	}

    View vg_tihuo_wancheng;
    View vg_zhifu_bianlidian_xianxia_wancheng;
    View btn_go_dingdanxiangqing_xianxia;

}
