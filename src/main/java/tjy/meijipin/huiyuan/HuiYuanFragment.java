/*
 * Builds the member-centre screen from a Data_personal_membercenter response. loadData runs on
 * first setup, on every resume and whenever the login state changes, so the screen is refreshed
 * after logging in or out. Each successful response is cached in data_personal_membercenter, and
 * then initHuiYuan sets up the header and initList fills both goods panels from that cache.
 */
package tjy.meijipin.huiyuan;

import android.view.View;
import android.widget.ImageView;

import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.denglu.Data_login;
import tjy.meijipin.denglu.DengLuFragment;
import tjy.meijipin.geren.Data_personal_index;
import tjy.meijipin.geren.GeRenFragment;
import tjy.meijipin.geren.yaoqing.YaoQingFragment;
import tjy.meijipin.shangpin.Data_goods_details;
import tjy.meijipin.shouye.ShouYeChildFragment;

import dortaro.parent.ParentFragment;

import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.ui.KKSimpleRecycleView;

public class HuiYuanFragment extends ParentFragment {
	@Override
	public int initContentViewId() {
		return R.layout.huiyuan;
	}

	@Override
	public void initListener() {

	}

	/**
	 * Stays null until the first successful load. initHuiYuan and initList dereference it, so they
	 * may only run after a successful response.
	 */
	Data_personal_membercenter data_personal_membercenter;

	@Override
	public void initData() {
		// Reloads the data when the login state changes, so a logged-in or logged-out user sees
		// the right header.
		Data_login.bindLoginChange(getActivity(), new BroadcastReceiverTool.BroadCastWork() {
			@Override
			public void run() {
				loadData();
			}
		});

		loadData();
	}

	public void loadData() {
		Data_personal_membercenter.load(new HttpUiCallBack<Data_personal_membercenter>() {
			@Override
			public void onSuccess(Data_personal_membercenter data) {
				if (data.isDataOkAndToast()) {
					data_personal_membercenter = data;
					initHuiYuan(parent);
					initList();
				}
			}
		});
	}

	@Override
	public void setOnResume() {
		super.setOnResume();
		// Reloads on every resume as well, so the first display triggers both this load and the
		// one in initData.
		loadData();
	}

	View vg_huiyuan_libao1;
	View vg_huiyuan_libao2;

	public void initList() {
		// Fills the first panel with the VIP goods and the second with the shop-owner goods.
		initList(vg_huiyuan_libao1, data_personal_membercenter.data.vipGoods);
		initList(vg_huiyuan_libao2, data_personal_membercenter.data.shopOwnerGooos);
	}

	public void initList(View v, List<Data_goods_details.DataBean.GoodsBean> goods) {
		// Compares view identity to pick the panel caption: the first panel gets the VIP text and
		// any other view gets the shop-owner text.
		setTextView(v, R.id.tv_huiyuan_goumai_shuoming,
				v == vg_huiyuan_libao1 ? "开通VIP会员权益" : "开通店长权益");

		KKSimpleRecycleView simpleRecycleView = (KKSimpleRecycleView) v.findViewById(R.id.recycler_view);
		ShouYeChildFragment.initShangPinRecycle(simpleRecycleView, 0);
		simpleRecycleView.setData(goods,
				R.layout.shouye_shangpin_item,
				new KKSimpleRecycleView.KKRecycleAdapter() {
					@Override
					public void initData(int position, int item, View view) {
						super.initData(position, item, view);
						Data_goods_details.DataBean.GoodsBean goodsBean = goods.get(position);

						view.findViewById(R.id.btn_shangpin_goumai).setVisibility(View.VISIBLE);
						// Passes a 1-based position, so the first item is given 1.
						ShouYeChildFragment.initShangPinItem(position + 1, view, goodsBean);
					}
				});
	}

	public void initHuiYuan(View v) {
		View vg_huiyuan_weikaitong = v.findViewById(R.id.vg_huiyuan_weikaitong);
		View vg_huiyuan_yikaitong = v.findViewById(R.id.vg_huiyuan_yikaitong);

		// Hides both status groups first, so exactly one becomes visible depending on the branch
		// below.
		vg_huiyuan_weikaitong.setVisibility(View.GONE);
		vg_huiyuan_yikaitong.setVisibility(View.GONE);

		// A null memberBaseInfo is treated as not logged in. The not-opened group is shown, the
		// button opens the login screen, and the method returns before any member fields are read.
		if (data_personal_membercenter.data.memberBaseInfo == null) {//未登陆
			vg_huiyuan_weikaitong.setVisibility(View.VISIBLE);
			bindFragmentBtn(v.findViewById(R.id.btn_go_yaoqing), new DengLuFragment());
			return;
		}

		Data_personal_index.DataBean.MemberBaseInfoBean memberBaseInfoBean = data_personal_membercenter.data.memberBaseInfo;
		bindFragmentBtn(v.findViewById(R.id.btn_go_yaoqing), new YaoQingFragment());

		View imgv_huiyuan_huangguan = v.findViewById(R.id.imgv_huiyuan_huangguan);
		imgv_huiyuan_huangguan.setVisibility(View.GONE);

		vg_huiyuan_weikaitong.setVisibility(View.GONE);
		vg_huiyuan_yikaitong.setVisibility(View.GONE);

		GeRenFragment.initDengJi(memberBaseInfoBean.grade, (ImageView) v.findViewById(R.id.imgv_huiyuan_dengji));

		setTextView(v, R.id.tv_huiyuan_nickname, memberBaseInfoBean.nickname);
		loadImage(v, R.id.imgv_huiyuan_touxiang, data_personal_membercenter.data.memberBaseInfo.headImg);
		setTextView(v, R.id.tv_huiyuan_youxiaoqi, "会员权益" + memberBaseInfoBean.expireTime + "到期");

		// Grade 0 shows the not-opened group. Any other grade shows the opened group, with the
		// crown shown only when vipRemainDays is at least 1. For example, grade 2 with
		// vipRemainDays 0 shows the opened group, replaces the expiry text with the expired
		// message and keeps the crown hidden.
		if (data_personal_membercenter.data.memberBaseInfo.grade == 0) {
			vg_huiyuan_weikaitong.setVisibility(View.VISIBLE);
		} else {
			vg_huiyuan_yikaitong.setVisibility(View.VISIBLE);

			if (data_personal_membercenter.data.memberBaseInfo.vipRemainDays < 1) {
				setTextView(v, R.id.tv_huiyuan_youxiaoqi, "你的VIP会员权益已过期");
			} else {
				imgv_huiyuan_huangguan.setVisibility(View.VISIBLE);
			}
		}
	}


}
