/*
 * Shows voucher adjustment details in a web page with a confirm button. Pressing the button calls
 * Data_personal_agreevwallet behind a waiting dialog. On success it closes the voucher dialog
 * through GeRenFragment and finishes the hosting activity.
 */
package tjy.meijipin.geren.daijinquan;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import tjy.meijipin.R;
import tjy.meijipin.geren.GeRenFragment;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentFragment;

import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.webview.X5WebView;

public class DaiJinQuanTiaoZhengMingXiFragment extends ParentFragment {

	ViewGroup vg_web_daijingquan_tiaozheng;
	View btn_queding;

	X5WebView webView;
	@Override
	public void initData() {
		titleTool.setTitle("调整明细");
		// The web view is built here and added to the container. Its background is transparent, so
		// the container shows through while the page loads.
		webView = new X5WebView(getActivity());
		vg_web_daijingquan_tiaozheng.addView(webView);

		webView.setBackgroundColor(Color.TRANSPARENT);

		webView.loadUrl(HttpToolAx.getHtmlUrlWithApi("personal/vwalletadjust.htm"));
	}

	@Override
	public void initListener() {
		btn_queding.setOnClickListener(new KKViewOnclickListener() {
			@Override
			public void onClickKK(View v) {
				showWaitingDialog("");
				Data_personal_agreevwallet.load(new HttpUiCallBack<Data_personal_agreevwallet>() {
					@Override
					public void onSuccess(Data_personal_agreevwallet data) {
						// The waiting dialog is hidden before the result is checked, so it also
						// disappears on failure. Only an OK response closes the dialog and
						// finishes the activity.
						hideWaitingDialog();
						if (data.isDataOkAndToast()){
							GeRenFragment.closeDaiJingQuanDialog();
							getActivity().finish();
						}
					}
				});
			}
		});
	}

	/**
	 * Only delegates to the parent implementation.
	 */
	@Override
	public void go() {
		super.go();

	}

	@Override
	public int initContentViewId() {
		return R.layout.daijinquan_tiaozheng_mingxi;
	}
}
