/*
 * Payment-completed screen that shows the order number, the amount paid and any candy bonus, and
 * lists the order's goods in a two-column grid. It broadcasts that payment finished and asks the
 * server for the order's payment state to show. byData is the entry point: it chooses this
 * fragment or the store variant by payStoreSerial and packs the payment data and type into
 * arguments that initData reads back.
 */
package tjy.meijipin.zhifu;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import tjy.meijipin.MainActivity;
import tjy.meijipin.R;
import tjy.meijipin.geren.dingdan.OrderTypeEnum;
import tjy.meijipin.geren.dingdan.WoDeDingDanFragment;
import tjy.meijipin.shouye.ShouYeChildFragment;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.common.CollectionsTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKSimpleRecycleView;

public class ZhiFuWanChengFragment extends ParentFragment{

	/**
	 * Action name sent through BroadcastReceiverTool each time initData runs.
	 */
	public static String action_zhifu_wancheng = "action_zhifu_wancheng";

	Data_order_pay data_order_pay;

	@Override
	public void initData() {
		data_order_pay = getArgument("data_order_pay", new Data_order_pay());
		// When the argument is missing, type keeps its current field value, 0 for a new fragment.
		type = getArgument("type", type);
		titleTool.setTitle("支付信息");
		initViews();
		initList();
		// The broadcast goes out before the state query and does not depend on its result.
		BroadcastReceiverTool.sendAction(action_zhifu_wancheng);
		// The query uses the type and orderPay.serial. The state text changes only when the
		// response passes isDataOk, so on failure the view keeps its layout text.
		Data_third_queryorderstate.load(type, data_order_pay.data.orderPay.serial, new HttpUiCallBack<Data_third_queryorderstate>(){
			@Override
			public void onSuccess(Data_third_queryorderstate data) {
				if (data.isDataOk()){
					setTextView(tv_zhifu_wancheng_state, data.data.msg);
				}
			}
		});
	}

	@Override
	public void initListener() {

	}

	public void initViews() {
		setTextView(parent, R.id.tv_zhifu_wancheng_dingdan_hao, "订单号：" + data_order_pay.data.orderPay.showOrderSerial);
		setTextView(parent, R.id.tv_zhifu_wancheng_jine, "付款金额：" + Common.getPrice(data_order_pay.data.orderPay.total));
		// A zero bonus hides the candy line; any other value, negative included, shows it
		// formatted by getTangGuo2.
		if(data_order_pay.data.orderPay.candyTotalBonus!=0){
			tv_zhifu_wancheng_tangguo.setVisibility(View.VISIBLE);
			UiTool.setTextView(tv_zhifu_wancheng_tangguo, "赠送糖果："+ Common.getTangGuo2(data_order_pay.data.orderPay.candyTotalBonus));
		}else {
			tv_zhifu_wancheng_tangguo.setVisibility(View.GONE);
		}
		btn_chakan_dingdan.setOnClickListener(new KKViewOnclickListener() {
			@Override
			public void onClickKK(View view) {
				// Store payments open the store-order list and all others the normal list. The
				// host activity is then finished after go() has been called.
				if (data_order_pay.data.orderPay.isBianLiDian()){
					WoDeDingDanFragment.byData(OrderTypeEnum.BianLiDianOrder, 0).go();
				}else {
					WoDeDingDanFragment.byData(OrderTypeEnum.normalOrder, 0).go();
				}
				getActivity().finish();
			}
		});
		btn_jixu_gouwu.setOnClickListener(new KKViewOnclickListener() {
			@Override
			public void onClickKK(View view) {
				getActivity().finish();
			}
		});
		btn_fanhui_shouye.setOnClickListener(new KKViewOnclickListener() {
			@Override
			public void onClickKK(View view) {
				MainActivity.goShouYe();
			}
		});
	}

	public void initList() {
		// A null or empty goods list hides the recycler's parent view instead of showing an empty
		// grid.
		if (CollectionsTool.NotEmptyList(data_order_pay.data.goodes)){
			GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
			recycler_view.setLayoutManager(layoutManager);
			ShouYeChildFragment.initShangPinRecycle(recycler_view, 0);
			recycler_view.setData(data_order_pay.data.goodes, R.layout.shouye_shangpin_item, new KKSimpleRecycleView.KKRecycleAdapter(){
				@Override
				public void initData(int position, int subPosition, View view) {
					super.initData(position, subPosition, view);
					// Items come from the same goods list given to setData, indexed by position.
					ShouYeChildFragment.initShangPinItem(position, view, data_order_pay.data.goodes.get(position));
				}
			});
		}else {
			UiTool.getParentView(recycler_view).setVisibility(View.GONE);
		}
	}

	public static ParentFragment byData(int type, Data_order_pay data_order_pay){
		ParentFragment parentFragment = new ZhiFuWanChengFragment();
		// A non-empty payStoreSerial switches to the store fragment; both fragments get the same
		// bundle keys, so either can read them.
		if (StringTool.notEmpty(data_order_pay.data.orderPay.payStoreSerial)){
			parentFragment = new ZhiFuWanChengBianLiDianXianXiaFragment();
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("data_order_pay", data_order_pay);
		bundle.putInt("type", type);
		parentFragment.setArguments(bundle);
		return parentFragment;
	}

	@Override
	public int initContentViewId() {
		return R.layout.zhifu_wancheng;
	}

	TextView btn_jixu_gouwu;
	TextView btn_fanhui_shouye;
	TextView btn_chakan_dingdan;
	public TextView tv_zhifu_wancheng_tangguo;
	KKSimpleRecycleView recycler_view;
	TextView tv_zhifu_wancheng_state;

	int type;

}
