/*
 * Phone-number-and-code login screen. initData sets the title and a right-hand title link, which
 * opens DengLuFragment and finishes the current activity, then wires the code button through
 * initDaoJiShi. initDaoJiShi is static and is shared with the registration screen. When its button
 * is pressed, it requests a code for the phone text and passes the server's time back to
 * DaoJiShiSimple on an OK response. initListener checks that both fields are non-empty before
 * calling Data_login.loadByYanZhengMa, and hands an OK result to DengLuFragment.loginSuccess.
 */
package tjy.meijipin.denglu;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import tjy.meijipin.R;

import dortaro.parent.ParentActivity;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.CommonTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.daojishi.DaoJiShiSimple;

public class DengLuPhoneFragment extends ParentFragment{

	@Override public int initContentViewId() {	return R.layout.denglu_phone;	}
		
	View btn_go_zhuce;
	View btn_login;
	EditText et_login_phone;
	EditText et_yanzhengma;
	TextView btn_huoqu_yanzhengma;
	
	@Override
	public void initData() {
		DengLuFragment.initDengLuTitle(getActivity(), titleTool, "密码登录", null);
		
		titleTool.setTitleRightTv("密码登录", new KKViewOnclickListener() {
			@Override
			public void onClickKK(View v) {
				new DengLuFragment().go();	getActivity().finish();
			}
		});
		
		initDaoJiShi(et_login_phone,btn_huoqu_yanzhengma);
	}
	
	/**
	 * Takes plain TextViews, so any view holding a phone number can drive it. The same button is
	 * passed twice, and the first two arguments are an empty string and 0L.
	 */
	public static void initDaoJiShi(TextView et_login_phone,TextView btn_huoqu_yanzhengma) {
		new DaoJiShiSimple().initDaoJiShiWithPhoneCheck("", 0L, et_login_phone, btn_huoqu_yanzhengma,btn_huoqu_yanzhengma,
			new DaoJiShiSimple.OnHuoQuYanZhengMa() {
				@Override
				public boolean onHuoQuYanZhengMa(DaoJiShiSimple.OnHuoQuYanZhengMaSuccess onSuccess) {
					// The phone text is read when the button is pressed, not when initDaoJiShi
					// runs, so later edits to the field are used.
					Data_api_getcaptcha.load(et_login_phone.getText().toString().trim(), new HttpUiCallBack<Data_api_getcaptcha>() {
						@Override public void onSuccess(Data_api_getcaptcha data) {	ParentActivity.hideWaitingDialogStac();
							if(data.isDataOkAndToast()){
								// This is reached only for OK data, so the first argument is
								// always true here. On a failed response, onSuccess is never
								// called.
								onSuccess.onHuoQuYanZhengMaSuccess(data.isDataOk(), data.msg, data.data.time);
							}
						}
					});
					// Returns true as soon as the request is started, before any response arrives.
					return true;
				}
			}
		);
	}
	
	@Override public void initListener() {
		bindFragmentBtnAndFinish(btn_go_zhuce, new ZhuCeFragment());
		
		btn_login.setOnClickListener(new KKViewOnclickListener() {
			@Override public void onClickKK(View v) {
				
				// An empty phone shows the field's hint as a toast and stops. The code field is
				// checked only after the phone passes.
				String phone = et_login_phone.getText().toString().trim();	if(StringTool.isEmpty(phone)) {CommonTool.showToast(et_login_phone.getHint());	return;	}
				String yanzhengma = et_yanzhengma.getText().toString().trim();	if(StringTool.isEmpty(yanzhengma)) {CommonTool.showToast(et_yanzhengma.getHint());	return;	}
				
				showWaitingDialog("");
				Data_login.loadByYanZhengMa(phone, yanzhengma, new HttpUiCallBack<Data_login>() {
					// The dialog is hidden before the data check, so it closes on failed logins as
					// well.
					@Override public void onSuccess(Data_login data) {	hideWaitingDialog();
						if(data.isDataOkAndToast())DengLuFragment.loginSuccess(getActivity());
					}
				});
			}
		});
	}

}
