/*
 * Lets the user convert their 支点 balance into cash after previewing the fee and net amount.
 * initData calls loadData, and only its success callback runs initViews, so the balance line and
 * the text watcher depend on the loaded rates, including swalletFee. The exchange click checks
 * that the amount and payment password are filled in, then submits them. On success it refreshes
 * an open ZhiDianFragment, or opens a new one, and then finishes the host activity.
 */
package tjy.meijipin.geren.zhidian;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import tjy.meijipin.R;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;

public class ZhiDianDuiHuanFragment extends ParentFragment {

    View btn_zhidian_duihuan;

    /**
     * 余额
     */
    TextView tv_zhidian_duihuan_yue;
    /**
     * 数量
     */
    EditText et_zhidian_duihuan_jine;
    /**
     * 实际到账
     */
    TextView tv_tixian_daozhang;
    /**
     * 支付密码
     */
    public EditText et_zhifu_pwd;
    /**
     * 兑换按钮
     */
    public View btn_duihuan;
    /**
     * 手续费
     */
    TextView tv_tixian_shouxufei;

    @Override
    public void initData() {
        titleTool.setTitle("支点兑现");

        loadData();
    }

    public void loadData() {
        Data_personal_transinfo.load(new HttpUiCallBack<Data_personal_transinfo>() {
            @Override
            public void onSuccess(Data_personal_transinfo t) {
                if (t.isDataOkAndToast()) {
                    initViews(t);
                }
            }
        });
    }

    public void initViews(Data_personal_transinfo data) {
        // swalletFee is a fraction that is printed as a percentage; for example 0.05 is shown as
        // 5.0%.
        setTextView(tv_zhidian_duihuan_yue,
                "支点余额：" + data.data.remain + "  兑现比例：" + data.data.proportion + "  税收：" + 100.0 * data.data.swalletFee + "%");
        et_zhidian_duihuan_jine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                double value;
                // Input that cannot be parsed, such as an empty field or a lone ".", throws a
                // NumberFormatException here and falls back to 0, so both previews show zero
                // instead of crashing the watcher.
                try {
                    value = Double.valueOf("" + s);
                } catch (Exception e) {
                    LogTool.ex(e);
                    value = 0;
                }
                // The fee is amount × swalletFee and the net amount is amount minus that fee; for
                // example 200 with swalletFee 0.05 gives a fee of 10 and a net of 190.
                setTextView(tv_tixian_shouxufei, Common.getPrice2RMB(data.data.swalletFee * value));
                setTextView(tv_tixian_daozhang, Common.getPrice2RMB(value - data.data.swalletFee * value));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initListener() {
        btn_zhidian_duihuan.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                // The amount is checked before the password; whichever field is empty first has
                // its hint shown as the toast, and the click stops there.
                String duihuanjine = et_zhidian_duihuan_jine.getText().toString().trim();
                if (StringTool.isEmpty(duihuanjine)) {
                    CommonTool.showToast(et_zhidian_duihuan_jine.getHint());
                    return;
                }
                String pwd = et_zhifu_pwd.getText().toString().trim();
                if (StringTool.isEmpty(pwd)) {
                    CommonTool.showToast(et_zhifu_pwd.getHint());
                    return;
                }
                // The amount is sent as the trimmed text the user typed, not as the parsed double
                // from the preview, and the waiting dialog is hidden again in onSuccess.
                showWaitingDialog("");
                Data_personal_saveswalletexchange.load(duihuanjine, pwd, new HttpUiCallBack<Data_personal_saveswalletexchange>() {
                    @Override
                    public void onSuccess(Data_personal_saveswalletexchange t) {
                        hideWaitingDialog();
                        if (t.isDataOkAndToast()) {
                            CommonTool.showToast("兑换成功");
                            // This runs before finish(), so the wallet screen behind this one
                            // already shows the new balance when it comes back into view.
                            ZhiDianFragment.goOrRefresh();
                            getActivity().finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    public int initContentViewId() {
        return R.layout.zhidian_duihuan;
    }
}
