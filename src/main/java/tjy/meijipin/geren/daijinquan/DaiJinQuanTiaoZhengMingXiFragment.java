package tjy.meijipin.geren.daijinquan;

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
		// The web view is built here and added to the container. Background 0 is transparent, so
		// the container shows through while the page loads.
		webView = new X5WebView(getActivity());
		vg_web_daijingquan_tiaozheng.addView(webView);

		webView.setBackgroundColor(0);

		webView.loadUrl(HttpToolAx.getHtmlUrlWithApi("personal/vwalletadjust.htm"));
	}

	@Override
	public void initListener() {
		KKViewOnclickListener onclickListener = new KKViewOnclickListener() {
			@Override
			public void onClickKK(View v) {
				// The waiting dialog is hidden on every success callback. Only an OK result closes
				// the voucher dialog on GeRenFragment and finishes the hosting activity.
				showWaitingDialog("");
				Data_personal_agreevwallet.load(new HttpUiCallBack<Data_personal_agreevwallet>() {
					@Override
					public void onSuccess(Data_personal_agreevwallet data_personal_agreevwallet) {
						hideWaitingDialog();
						if (data_personal_agreevwallet.isDataOkAndToast()){
							GeRenFragment.closeDaiJingQuanDialog();
							getActivity().finish();
						}
					}
				});
			}
		};
		btn_queding.setOnClickListener(onclickListener);
	}

	@Override
	public void go() {
		super.go();

	}

	@Override
	public int initContentViewId() {
		return R.layout.daijinquan_tiaozheng_mingxi;
	}
}
