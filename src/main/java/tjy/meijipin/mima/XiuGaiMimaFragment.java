/*
 * Drives one password form in five modes. The type argument stored by byData picks which init
 * method sets the title, hints and visible groups, and which request the confirm button sends.
 * Modes 1, 2, 3 and 5 collect phone, captcha and a repeated new password, then call the
 * retrieve-login, reset-login or change-payment endpoint. Mode 4 hides the captcha group and sends
 * the new payment password together with the current login password. Each init method writes to
 * the views, so initData must run after they exist. When a response is reported as OK, the
 * fragment shows a toast and finishes its host activity.
 */
package tjy.meijipin.mima;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import tjy.meijipin.R;
import tjy.meijipin.denglu.Data_login;
import tjy.meijipin.denglu.DengLuPhoneFragment;
import tjy.meijipin.geren.Data_personal_index;

import dortaro.parent.ParentFragment;

import utils.kkutils.common.CommonTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.http.HttpUiCallBack;

public class XiuGaiMimaFragment extends ParentFragment {


    EditText et_mima_phone;
    EditText et_mima_yanzhengma;
    TextView btn_xiugai_mima_yanzhengma;

    EditText et_mima_mima;
    EditText et_mima_mima_queding;
    View btn_xiugai_mima_queding;

    EditText et_mima_denglu;
    View vg_mima_denglu;
    View vg_yanzhengma;

    /**
     * Mode from the "type" argument: 1 recovers the login password, 2 resets it, 3 recovers the
     * payment password, 4 sets it and 5 resets it. The value is read again in onBackPressed.
     */
    int type;

    @Override
    public void initData() {
        // A missing argument defaults to 1. Values outside 1 to 5 run no init method, so the
        // confirm button never gets a listener.
        type = getArgument("type",1);
        if(type == 1){//找回登陆密码
            initZhaoHuiDengLuMiMa();
        }else if(type == 2){//重置登陆密码
            initChongZhiDengLuMiMa();
        }else if(type == 3){//找回支付密码
            initZhaoHuiZhiFuMiMa();
        }else if(type == 4){//设置支付密码
            initSheZhiZhiFuMiMa();
        }else if(type ==5){
            // Mode 5 reuses the whole mode 3 setup, including the modpaymentpwd request, and only
            // replaces the title. The title must be set after the call, or initZhaoHuiZhiFuMiMa
            // would overwrite it.
            initZhaoHuiZhiFuMiMa();
            titleTool.setTitle("重置支付密码");
        }
        // Runs for every mode after the mode setup, so in modes 2, 3 and 5 it receives a phone
        // field already filled in and disabled.
        DengLuPhoneFragment.initDaoJiShi(et_mima_phone, btn_xiugai_mima_yanzhengma);
    }





    @Override
    public void initListener() {

    }

    /**
     * Mode 1 leaves the phone field editable and empty, and the confirm button sends the request
     * to retrievefirstpwd.
     */
    public void initZhaoHuiDengLuMiMa(){
        titleTool.setTitle("找回登录密码");

        et_mima_mima.setHint("请输入新登录密码");
        et_mima_mima_queding.setHint("请重复输入新登录密码");

        btn_xiugai_mima_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order: phone, captcha, new password, repeat, then
                // equality. The first blank field shows its own hint as a toast and stops the
                // click. For example, a filled phone with a blank captcha shows the captcha hint
                // and sends nothing.
                final String phone = et_mima_phone.getText().toString().trim();
                if(StringTool.isEmpty(phone)){
                    CommonTool.showToast(et_mima_phone.getHint());
                    return;
                }

                final String captcha = et_mima_yanzhengma.getText().toString().trim();
                if(StringTool.isEmpty(captcha)){
                    CommonTool.showToast(et_mima_yanzhengma.getHint());
                    return;
                }

                final String password = et_mima_mima.getText().toString().trim();
                if(StringTool.isEmpty(password)){
                    CommonTool.showToast(et_mima_mima.getHint());
                    return;
                }

                String passwordAgain = et_mima_mima_queding.getText().toString().trim();
                if(StringTool.isEmpty(passwordAgain)){
                    CommonTool.showToast(et_mima_mima_queding.getHint());
                    return;
                }

                // Both passwords are compared after trimming, so " 123" and "123 " count as equal,
                // and the trimmed value is what gets sent.
                if(!password.equals(passwordAgain)){
                    CommonTool.showToast("两次密码输入不一致");
                    return;
                }

                // The dialog opens only once every check has passed, so an early return never
                // leaves a dialog open.
                showWaitingDialog("");

                Data_retrievefirstpwd.load(phone,captcha, password, new HttpUiCallBack<Data_retrievefirstpwd>() {
                    @Override
                    public void onSuccess(Data_retrievefirstpwd data) {
                        // The dialog is hidden before the result is checked, so it closes whatever
                        // the response says. Only an OK result shows the toast and finishes the
                        // activity.
                        hideWaitingDialog();
                        if(data.isDataOkAndToast()){
                            CommonTool.showToast("操作成功");
                            getActivity().finish();
                        }
                    }
                });
            }
        });
    }

    public void initChongZhiDengLuMiMa(){
        titleTool.setTitle("重置登录密码");

        et_mima_mima.setHint("请输入新登录密码");
        et_mima_mima_queding.setHint("请重复输入新登录密码");

        // The phone comes from the logged-in user's info and the field is locked. Its emptiness
        // check can therefore only fail when the stored phone is blank.
        setTextView(et_mima_phone,Data_login.getLoginBaseInfo().phone);
        et_mima_phone.setEnabled(false);
        btn_xiugai_mima_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String phone = et_mima_phone.getText().toString().trim();
                if(StringTool.isEmpty(phone)){
                    CommonTool.showToast(et_mima_phone.getHint());
                    return;
                }

                final String captcha = et_mima_yanzhengma.getText().toString().trim();
                if(StringTool.isEmpty(captcha)){
                    CommonTool.showToast(et_mima_yanzhengma.getHint());
                    return;
                }

                final String password = et_mima_mima.getText().toString().trim();
                if(StringTool.isEmpty(password)){
                    CommonTool.showToast(et_mima_mima.getHint());
                    return;
                }

                String passwordAgain = et_mima_mima_queding.getText().toString().trim();
                if(StringTool.isEmpty(passwordAgain)){
                    CommonTool.showToast(et_mima_mima_queding.getHint());
                    return;
                }

                if(!password.equals(passwordAgain)){
                    CommonTool.showToast("两次密码输入不一致");
                    return;
                }

                showWaitingDialog("");

                // Same validation as mode 1, but the request goes to personal/modfirstpwd.
                Data_personal_modfirstpwd.load(phone,captcha, password, new HttpUiCallBack<Data_personal_modfirstpwd>() {
                    @Override
                    public void onSuccess(Data_personal_modfirstpwd data) {
                        hideWaitingDialog();
                        if(data.isDataOkAndToast()){
                            CommonTool.showToast("操作成功");
                            getActivity().finish();
                        }
                    }
                });
            }
        });
    }

    public void initZhaoHuiZhiFuMiMa(){
        titleTool.setTitle("找回支付密码");

        et_mima_mima.setHint("请输入新支付密码");
        et_mima_mima_queding.setHint("请重复输入新支付密码");

        // As in mode 2, the phone is filled from login info and locked. This form is shared with
        // mode 5.
        setTextView(et_mima_phone,Data_login.getLoginBaseInfo().phone);
        et_mima_phone.setEnabled(false);
        btn_xiugai_mima_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String phone = et_mima_phone.getText().toString().trim();
                if(StringTool.isEmpty(phone)){
                    CommonTool.showToast(et_mima_phone.getHint());
                    return;
                }

                final String captcha = et_mima_yanzhengma.getText().toString().trim();
                if(StringTool.isEmpty(captcha)){
                    CommonTool.showToast(et_mima_yanzhengma.getHint());
                    return;
                }

                final String password = et_mima_mima.getText().toString().trim();
                if(StringTool.isEmpty(password)){
                    CommonTool.showToast(et_mima_mima.getHint());
                    return;
                }

                String passwordAgain = et_mima_mima_queding.getText().toString().trim();
                if(StringTool.isEmpty(passwordAgain)){
                    CommonTool.showToast(et_mima_mima_queding.getHint());
                    return;
                }

                if(!password.equals(passwordAgain)){
                    CommonTool.showToast("两次密码输入不一致");
                    return;
                }

                showWaitingDialog("");

                // The payment password is changed through personal/modpaymentpwd with the same
                // phone and captcha validation as the login modes.
                Data_personal_modpaymentpwd.load(phone,captcha, password, new HttpUiCallBack<Data_personal_modpaymentpwd>() {
                    @Override
                    public void onSuccess(Data_personal_modpaymentpwd data) {
                        hideWaitingDialog();
                        if(data.isDataOkAndToast()){
                            CommonTool.showToast("操作成功");
                            getActivity().finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * Mode 4 removes the back arrow, and onBackPressed also blocks back, so leaving the page
     * requires a successful submit.
     */
    public void initSheZhiZhiFuMiMa(){
        titleTool.hideBack();
        titleTool.setTitle("支付密码");
        et_mima_mima.setHint("请输入新支付密码");
        et_mima_mima_queding.setHint("请重复输入新支付密码");

        // The captcha group is removed and the login-password group is shown, so this mode asks
        // for the current login password instead of phone and captcha.
        vg_yanzhengma.setVisibility(View.GONE);

        vg_mima_denglu.setVisibility(View.VISIBLE);

        et_mima_denglu.getText();

        btn_xiugai_mima_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String password = et_mima_mima.getText().toString().trim();
                if (StringTool.isEmpty(password)) {
                    CommonTool.showToast(et_mima_mima.getHint());
                    return;
                }

                String passwordAgain = et_mima_mima_queding.getText().toString().trim();
                if (StringTool.isEmpty(passwordAgain)) {
                    CommonTool.showToast(et_mima_mima_queding.getHint());
                    return;
                }

                if (!password.equals(passwordAgain)) {
                    CommonTool.showToast("两次密码输入不一致");
                    return;
                }

                // The login password is checked last. A mismatch between the new passwords is
                // reported first even when this field is blank.
                final String loginPassword = et_mima_denglu.getText().toString().trim();
                if(StringTool.isEmpty(loginPassword)){
                    CommonTool.showToast(et_mima_denglu.getHint());
                    return;
                }



                showWaitingDialog("");

                Data_setpaymentpwd.load(password,loginPassword, new HttpUiCallBack<Data_setpaymentpwd>() {
                    @Override
                    public void onSuccess(Data_setpaymentpwd data) {
                        hideWaitingDialog();
                        if (data.isDataOkAndToast()) {
                            CommonTool.showToast("操作成功");
                            // Once the payment password is set, the personal index data is
                            // reloaded with no callback before the activity closes.
                            Data_personal_index.load(null);
                            getActivity().finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press in mode 4. Every other mode falls through to the
        // parent handling.
        if(type == 4){//设置支付密码 这个页面不允许返回
            return true;
        }else{
            return super.onBackPressed();
        }
    }

    @Override
    public int initContentViewId() {
        return R.layout.xiugai_mima;
    }

    public static ParentFragment byDataZhaoHuiDengLuMiMa(){
        return byData(1);
    }
    public static ParentFragment byDataChongZhiDengLuMiMa(){
        return byData(2);
    }

    public static ParentFragment byDataZhaoHuiZhiFuMiMa(){
        return byData(3);
    }
    public static ParentFragment byDataSheZhiZhiFuMiMa(){
        return byData(4);
    }

    public static ParentFragment byDataChongZhiZhiFuMiMa(){
        return byData(5);
    }

    /**
     * Every named factory delegates here. The fragment is created with the mode in its arguments,
     * and initData later reads it back under the same "type" key.
     */
    public static ParentFragment byData(int type){
        ParentFragment parentFragment = new XiuGaiMimaFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        parentFragment.setArguments(bundle);
        return parentFragment;
    }
}
