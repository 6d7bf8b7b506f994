/*
 * Payment verification screen that sets its title and fills the phone field with the logged-in
 * user's phone number from Data_login.
 */
package tjy.meijipin.zhifu.tonglian;

import android.view.View;
import android.widget.TextView;

import tjy.meijipin.R;
import tjy.meijipin.denglu.Data_login;

import dortaro.parent.ParentFragment;

public class ZhiFuBangDingShouJiFragment extends ParentFragment{

	@Override
	public void initData() {
		titleTool.setTitle("支付认证");

		// The phone field is read straight from getLoginBaseInfo's result, so this screen needs a
		// logged-in user.
		setTextView(tv_tonglian_bind_phone, Data_login.getLoginBaseInfo().phone);
	}

	@Override
	public void initListener() {

	}

	@Override
	public int initContentViewId() {
		return R.layout.tonglian_bangding_shouji;
	}

	TextView tv_tonglian_bind_phone;
	View btn_queding;
	TextView tv_tonglian_bind_yanzhengma;
	TextView tv_tonglian_bind_phone_huoqu_yanzhengma;
}
