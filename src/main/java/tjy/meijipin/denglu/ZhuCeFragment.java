/*
 * Registration screen. The submit button requires four trimmed, non-empty fields in order: phone,
 * code, inviter phone and password. The first empty field has its hint shown as a toast and stops
 * submission. The code button reuses DengLuPhoneFragment.initDaoJiShi with the registration phone
 * field. An OK Data_reg response shows a toast, finishes the activity and opens DengLuFragment.
 * The agreement link is wired by the static initXieYi.
 */
package tjy.meijipin.denglu;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import tjy.meijipin.R;
import tjy.meijipin.common.BangZhuFragment;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.CommonTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;

public class ZhuCeFragment extends ParentFragment{

	@Override public int initContentViewId() {	return R.layout.denglu_zhuce;	}
		
	View btn_go_denglu;
	TextView btn_huoqu_yanzhengma;
	EditText et_zhuce_phone,et_yanzhengma,et_zhuce_yaoqing_phone,et_zhuce_mima;
	View btn_zhuce;
	View tv_zhuce_xieyi;
	
	@Override
	public void initData() {
		DengLuFragment.initDengLuTitle(getActivity(), titleTool, "", null);
	}
	
	@Override public void initListener() {
		// The code is requested for whatever et_zhuce_phone holds when the button is pressed.
		DengLuPhoneFragment.initDaoJiShi(et_zhuce_phone, btn_huoqu_yanzhengma);
		
		btn_zhuce.setOnClickListener(new KKViewOnclickListener() {
			@Override public void onClickKK(View v) {
				
				String phone = et_zhuce_phone.getText().toString().trim();	if(StringTool.isEmpty(phone)) {CommonTool.showToast(et_zhuce_phone.getHint());	return;	}
				String yanzhengma = et_yanzhengma.getText().toString().trim();	if(StringTool.isEmpty(yanzhengma)) {CommonTool.showToast(et_yanzhengma.getHint());	return;	}
				// The inviter phone is also required; leaving it empty blocks registration.
				String yaoqingPhone = et_zhuce_yaoqing_phone.getText().toString().trim();	if(StringTool.isEmpty(yaoqingPhone)) {CommonTool.showToast(et_zhuce_yaoqing_phone.getHint());	return;	}
				String mima = et_zhuce_mima.getText().toString().trim();	if(StringTool.isEmpty(mima)) {CommonTool.showToast(et_zhuce_mima.getHint());	return;	}
				
				showWaitingDialog("");
				// The argument order is phone, password, code, inviter, which differs from the
				// order in which the fields are checked.
				Data_reg.load(phone, mima, yanzhengma, yaoqingPhone, new HttpUiCallBack<Data_reg>() {
					@Override public void onSuccess(Data_reg data) {	hideWaitingDialog();
						if(data.isDataOkAndToast()) {
							CommonTool.showToast("注册成功");
							// The current activity is finished and the login screen opened in the
							// same callback, so registration does not stay on the back stack.
							getActivity().finish();
							new DengLuFragment().go();
						}
					}
				});
			}
		});
		
		bindFragmentBtnAndFinish(btn_go_denglu, new DengLuFragment());
		initXieYi(tv_zhuce_xieyi);
	}
	
	/**
	 * Static so that other screens can attach the same agreement link. It only sets a click
	 * listener.
	 */
	public static void initXieYi(View tv_zhuce_xieyi) {
		tv_zhuce_xieyi.setOnClickListener(new KKViewOnclickListener() {
			@Override public void onClickKK(View v) {
				// The page URL is built from the page name by HttpToolAx.getHtmlUrl and shown in
				// BangZhuFragment with the given title.
				BangZhuFragment.byData(HttpToolAx.getHtmlUrl("registagreementapp.htm"), "注册协议").go();
			}
		});
	}
	
}
