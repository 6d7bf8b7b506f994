/*
 * Lists the user's lottery results. loadData fetches Data_personal_luckyresult, shows the total
 * bonus and passes the grouped results to initListView. Each outer row stands for one issue, and
 * initChouJiangItemList fills that row's inner list with one entry per drawn number. Both list
 * builders are static so a dialog can reuse them. When a dialog is passed, the empty-state button
 * closes it.
 */
package tjy.meijipin.geren.choujiang;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.geren.dingdan.WoDeDingDanXiangQingFragment;
import tjy.meijipin.shangpin.baokuan.Data_lucky_luckydata;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;

public class ChouJiangGuanLiFragment extends ParentFragment {

	KKRefreshLayout KK_refresh;
	KKSimpleRecycleView recycler_view;

	@Override
	public void initData() {
		titleTool.setTitle("抽奖管理");
		Common.setStatusBarAlpha(getActivity());
		loadData();
	}

	@Override
	public void initListener() {

	}

	/**
	 * The response is applied only when isDataOkAndToast passes, so a failed load leaves the
	 * screen unchanged. Null is passed as the dialog, so the empty-state button gets no handler
	 * here.
	 */
	public void loadData(){
		Data_personal_luckyresult.load(new HttpUiCallBack<Data_personal_luckyresult>() {
			@Override
			public void onSuccess(Data_personal_luckyresult data) {
				if (data.isDataOkAndToast()){
					setTextView(parent,R.id.tv_choujiang_jine_all, Common.getPrice2RMB(data.data.bonusTotal));
					initListView(recycler_view,data.data.luckyResult,null);
				}
			}
		});
	}


	/**
	 * Each inner list of luckyResult becomes one row. The row title and the click target come from
	 * the first bean of that inner list, so every inner list must hold at least one element or
	 * get(0) throws.
	 */
	public static void initListView(KKSimpleRecycleView recycler_view, final List<List<Data_lucky_luckydata.DataBean.ZhongJiangBean>> luckyResult, final Dialog dialog) {

		recycler_view.setDividerNormal(10);

		recycler_view.setData(luckyResult, R.layout.choujiangguanli_item, new KKSimpleRecycleView.KKRecycleAdapter() {
			@Override
			public void initData(final int position, int viewType, View itemView) {
				super.initData(position, viewType, itemView);

				KKSimpleRecycleView itemRecyclerView = (KKSimpleRecycleView) itemView.findViewById(R.id.recycler_view);
				List<Data_lucky_luckydata.DataBean.ZhongJiangBean> zhongJiangBeans = luckyResult.get(position);
				// For example, a row whose first bean has issue 12 shows "第12期", and tapping it
				// opens the order detail for that bean's orderSerial.
				final Data_lucky_luckydata.DataBean.ZhongJiangBean bean = zhongJiangBeans.get(0);

				UiTool.setTextView(itemView, R.id.tv_choujiang_qishu, "第"+ bean.issue +"期");
				initChouJiangItemList(itemRecyclerView,zhongJiangBeans);

				itemView.setOnClickListener(new KKViewOnclickListener() {
					@Override
					public void onClickKK(View v) {
						WoDeDingDanXiangQingFragment.byData(bean.orderSerial).go();
					}
				});
			}

			@Override
			public void initEmptyData(int position, int viewType, View itemView) {
				super.initEmptyData(position, viewType, itemView);
				if (dialog!=null){
					View btn_go_goumai_choujiang = itemView.findViewById(R.id.btn_go_goumai_choujiang);
					if (btn_go_goumai_choujiang!=null){
						btn_go_goumai_choujiang.setOnClickListener(new KKViewOnclickListener() {
							@Override
							public void onClickKK(View v) {
								dialog.dismiss();
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Each bean fills one row with its number, grade and amount. The colours and texts are then
	 * adjusted by state and bonusGrade.
	 */
	public static void initChouJiangItemList(KKSimpleRecycleView recycler_view, final List<Data_lucky_luckydata.DataBean.ZhongJiangBean> list) {
		final int huang = Color.parseColor("#F29435");
		final int hong = Color.parseColor("#E2231A");
		final int hei = Color.parseColor("#333333");

		recycler_view.setData(list, R.layout.choujiangguanli_item_item, new KKSimpleRecycleView.KKRecycleAdapter() {
			@Override
			public void initData(int position, int viewType, View itemView) {
				super.initData(position, viewType, itemView);
				Data_lucky_luckydata.DataBean.ZhongJiangBean bean = list.get(position);

				UiTool.setTextView(itemView,R.id.tv_choujiang_haoma,bean.serial);
				UiTool.setTextView(itemView,R.id.tv_choujiang_dengji,bean.bonusGradeName);
				UiTool.setTextView(itemView,R.id.tv_choujiang_jine, Common.getPrice2RMB(bean.bonusAmount));

				TextView tv_choujiang_dengji = (TextView) itemView.findViewById(R.id.tv_choujiang_dengji);
				TextView tv_choujiang_jine = (TextView)itemView.findViewById(R.id.tv_choujiang_jine);

				// State 0 is shown in orange as "等待抽奖", with the amount cleared, which overrides
				// the texts set just above.
				if (bean.state==0){
					tv_choujiang_dengji.setTextColor(huang);
					UiTool.setTextView(tv_choujiang_dengji,"等待抽奖");
					UiTool.setTextView(tv_choujiang_jine,"");
				}else{
					UiTool.setTextView(tv_choujiang_jine, Common.getPrice2RMB(bean.bonusAmount));
					// For any other state the amount is shown. Grade 0 colours both texts red and
					// any other grade dark grey, and the grade text comes from getBonusGradeStr
					// instead of bonusGradeName.
					if (bean.bonusGrade==0){
						tv_choujiang_dengji.setTextColor(hong);
						tv_choujiang_jine.setTextColor(hong);
					}else{
						tv_choujiang_dengji.setTextColor(hei);
						tv_choujiang_jine.setTextColor(hei);
					}
					UiTool.setTextView(tv_choujiang_dengji, bean.getBonusGradeStr());
				}
			}
		});
	}

	@Override
	public int initContentViewId() {
		return R.layout.choujiangguanli;
	}
}
