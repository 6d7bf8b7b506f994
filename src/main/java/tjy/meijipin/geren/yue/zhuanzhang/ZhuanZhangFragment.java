/*
 * Runs the transfer screen. initData sets up the views and loads the balance. Typing a recipient
 * phone shows it grouped, and at 11 or more characters it also looks up and shows the masked
 * recipient name. The send button checks the recipient, that it is not the user's own phone, the
 * amount, the SMS code and the payment password in that order, stopping with a toast at the first
 * failure. zhuanzhang then sends a type 0 transfer, and on success closes the activity and opens
 * the balance list with YueFragment.goList(0).
 */
package tjy.meijipin.geren.yue.zhuanzhang;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import tjy.meijipin.R;
import tjy.meijipin.denglu.Data_login;
import tjy.meijipin.denglu.DengLuPhoneFragment;
import tjy.meijipin.geren.yue.Data_personal_cwalletlist;
import tjy.meijipin.geren.yue.YueFragment;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.CommonTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;

public class ZhuanZhangFragment extends ParentFragment {

    public EditText et_zhuanzhang_shoujihao;
    public TextView tv_zhuanzhang_shoujihao;
    public EditText et_zhuanzhang_jine;

    EditText et_mima_yanzhengma;
    TextView btn_yanzhengma_huoqu;

    public EditText et_zhifu_pwd;
    View vg_zhuanzhang_name;
    TextView tv_zhuanzhang_name;

    public View btn_zhuanzhang;

    @Override
    public void initData() {
        titleTool.setTitle("转账");
        initViews();
        loadData();
    }

    public void initViews() {
        // This TextView is never added to the layout. It holds the logged-in user's phone and is
        // passed with the code button to DengLuPhoneFragment.initDaoJiShi in place of the
        // recipient field.
        TextView fake = new TextView(getActivity());
        setTextView(fake, Data_login.getLoginBaseInfo().phone);
        DengLuPhoneFragment.initDaoJiShi(fake, btn_yanzhengma_huoqu);//手机号
        tv_zhuanzhang_shoujihao.setVisibility(View.GONE);
        et_zhuanzhang_shoujihao.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Adds a space after the third and seventh characters, so "13812345678" shows as
                // "138 1234 5678". Exactly seven characters leave a trailing space, as in "138
                // 1234 ".
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < s.length(); i++) {
                    sb.append(s.charAt(i) + "");
                    if (i == 2) {
                        sb.append(" ");
                    }
                    if (i == 6) {
                        sb.append(" ");
                    }
                }
                if (sb.length() > 0) {
                    tv_zhuanzhang_shoujihao.setVisibility(View.VISIBLE);
                } else {
                    tv_zhuanzhang_shoujihao.setVisibility(View.GONE);
                }
                // Runs on every change, so at 11 or more characters each keystroke starts a new
                // name lookup.
                refreshName(s + "");
                setTextView(tv_zhuanzhang_shoujihao, sb.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //渲染 名字
    public void refreshName(String phone) {
        // Under 11 characters the name row is hidden at once, without a request. Longer input,
        // including 12 or more characters, is looked up as typed.
        if (phone.length() < 11) {
            vg_zhuanzhang_name.setVisibility(View.GONE);
        } else {
            Data_personal_getname.load(phone, new HttpUiCallBack<Data_personal_getname>() {
                @Override
                public void onSuccess(Data_personal_getname data) {
                    if (data.isDataOkAndToast()) {
                        // A one-character name hides the row, so no earlier name stays visible.
                        // Longer names show with the first character masked, so "ABC" becomes "*BC".
                        if (data.data.name.length() > 1) {
                            vg_zhuanzhang_name.setVisibility(View.VISIBLE);
                            setTextView(tv_zhuanzhang_name, "*" + data.data.name.substring(1));
                        } else {
                            vg_zhuanzhang_name.setVisibility(View.GONE);
                        }
                    } else {
                        vg_zhuanzhang_name.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    public void loadData() {
        // Only data.data.remain from this response is used, to show the balance.
        Data_personal_cwalletlist.load(YueFragment.method, "0", 1, 1, new HttpUiCallBack<Data_personal_cwalletlist>() {
            @Override
            public void onSuccess(Data_personal_cwalletlist data) {
                if (data.isDataOkAndToast()) {
                    setTextView(parent, R.id.tv_zhuanzhang_yue, Common.getPrice2C(data.data.remain));
                }
            }
        });
    }

    /**
     * Type 0 selects personal/cwallettrans. Unlike a withdrawal, the amount is sent exactly as
     * typed, not parsed. On success the activity is finished before the balance list opens.
     */
    public void zhuanzhang(String target, String amount, String password, String captcha) {
        showWaitingDialog("");
        Data_personal_cwallettrans.load(0, target, amount, password, captcha, new HttpUiCallBack<Data_personal_cwallettrans>() {
            @Override
            public void onSuccess(Data_personal_cwallettrans data) {
                hideWaitingDialog();
                if (data.isDataOkAndToast()) {
                    CommonTool.showToast("转账成功");
                    getActivity().finish();
                    YueFragment.goList(0);
                }
            }
        });
    }

    //rem 点击
    @Override
    public void initListener() {
        btn_zhuanzhang.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                String shouji = et_zhuanzhang_shoujihao.getText().toString().trim();
                if (StringTool.isEmpty(shouji)) {
                    CommonTool.showToast(et_zhuanzhang_shoujihao.getHint());
                    return;
                }
                // This is an exact comparison of the trimmed input with the logged-in phone. Any
                // other difference in the text lets the transfer go ahead.
                if (shouji.equals(Data_login.getLoginBaseInfo().phone)) {
                    CommonTool.showToast("不能给自己账号转账");
                    return;
                }
                // The amount is only checked for being non-empty. It is not parsed or
                // range-checked here.
                String jine = et_zhuanzhang_jine.getText().toString().trim();
                if (StringTool.isEmpty(jine)) {
                    CommonTool.showToast("请输入转账金额");
                    return;
                }
                String yanzhengma = et_mima_yanzhengma.getText().toString().trim();
                if (StringTool.isEmpty(yanzhengma)) {
                    CommonTool.showToast(et_mima_yanzhengma.getHint());
                    return;
                }
                String pwd = et_zhifu_pwd.getText().toString().trim();
                if (StringTool.isEmpty(pwd)) {
                    CommonTool.showToast(et_zhifu_pwd.getHint());
                    return;
                }
                //转账
                zhuanzhang(shouji, jine, pwd, yanzhengma);
            }
        });
    }

    @Override
    public void go() {
        super.go();
    }

    @Override
    public int initContentViewId() {
        return R.layout.zhuanzhang;
    }
}
