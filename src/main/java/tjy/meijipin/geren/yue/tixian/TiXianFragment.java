/*
 * Runs the withdrawal screen. Each onResume reloads the fee and limit settings, and initViews then
 * fills in the rules text and balance, plus either the saved bank card or an add-card row. A text
 * watcher on the amount field keeps tixian_jine and the fee and net-amount labels in step with the
 * input. The withdraw button reads tixian_jine, so nothing is sent until a positive amount has
 * been typed. A successful withdrawal shows a toast and opens the balance list through
 * YueFragment.goList(2).
 */
package tjy.meijipin.geren.yue.tixian;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import tjy.meijipin.R;
import tjy.meijipin.geren.Data_personal_querycwalletremain;
import tjy.meijipin.geren.yinghanka.YinHangKaGuanLiFragment;
import tjy.meijipin.geren.yue.YueFragment;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.MathTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;

public class TiXianFragment extends ParentFragment {

    View btn_tixian;
    EditText et_tixian_jine;
    TextView tv_tixian_shouxufei;
    TextView tv_tixian_daozhang;

    View vg_tixian_yinghang;
    View vg_tixian_yinghang_add;
    ImageView imv_bank;
    EditText et_zhifu_pwd;

    @Override
    public void initData() {
        titleTool.setTitle("提现");


    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Stays null until the first successful load. initViews returns early while it is null, so the
     * amount watcher, which reads data.data.extract.fee, only exists once this is set.
     */
    Data_personal_cwalletextract data;

    /**
     * Data and views are replaced only when the result is ok. A failed reload keeps the earlier
     * data and views in place, and the waiting dialog is hidden in either case.
     */
    public void loadData() {
        showWaitingDialog("");
        Data_personal_cwalletextract.load(new HttpUiCallBack<Data_personal_cwalletextract>() {
            @Override
            public void onSuccess(Data_personal_cwalletextract result) {
                hideWaitingDialog();
                if (result.isDataOkAndToast()) {
                    data = result;
                    initViews();
                }
            }
        });
    }

    public void initViews() {
        if (data == null) return;
        Data_personal_querycwalletremain.setYue(parent, R.id.tv_tixian_yue);
        // fee is a fraction, so times 100 (MathTool.cheng, without float noise) gives the percent
        // shown: 0.005 shows "0.5%", 0.07 shows "7.0%".
        setTextView(parent, R.id.tv_tixian_shuoming, "1.提现手续费为" +
            MathTool.cheng(data.data.extract.fee, 100) + "%\n2.提现金额最低" + Common.getPrice2C(data.data.extract.min) + "，最高"
            + Common.getPrice2C(data.data.extract.max) + "；");
        // Each successful load runs initViews again, so the watcher of the load before is
        // removed first.
        et_tixian_jine.removeTextChangedListener(jineWatcher);
        et_tixian_jine.addTextChangedListener(jineWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    tixian_jine = Double.valueOf(s + "");
                } catch (Exception e) {
                    // unparsable or empty input counts as no amount
                    tixian_jine = 0;
                    LogTool.ex(e);
                }

                //rem 赋值
                setTextView(tv_tixian_shouxufei, Common.getPrice2(tixian_jine * data.data.extract.fee));
                setTextView(tv_tixian_daozhang, Common.getPrice2(tixian_jine - tixian_jine * data.data.extract.fee));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // An empty bank account shows the add row and hides the card row, and otherwise the
        // reverse. Both rows open the same bank card screen.
        if (StringTool.isEmpty(data.data.memberBaseInfo.bankAccount)) {//添加
            vg_tixian_yinghang_add.setVisibility(View.VISIBLE);
            vg_tixian_yinghang.setVisibility(View.GONE);
            vg_tixian_yinghang_add.setOnClickListener(new KKViewOnclickListener() {
                @Override
                public void onClickKK(View v) {
                    new YinHangKaGuanLiFragment().go();
                }
            });
        } else {//展示
            vg_tixian_yinghang_add.setVisibility(View.GONE);
            vg_tixian_yinghang.setVisibility(View.VISIBLE);
            loadImage(imv_bank, data.data.memberBaseInfo.bankImg);
            setTextView(parent, R.id.tv_bank_name, data.data.memberBaseInfo.bankName);
            setTextView(parent, R.id.tv_bank_account, Common.getBank(data.data.memberBaseInfo.bankAccount));
            vg_tixian_yinghang.setOnClickListener(new KKViewOnclickListener() {
                @Override
                public void onClickKK(View v) {
                    new YinHangKaGuanLiFragment().go();
                }
            });
        }
    }

    //rem 输入
    double tixian_jine = 0;
    /**
     * Holds the watcher currently attached, so the next initViews can remove it before adding a
     * new one.
     */
    TextWatcher jineWatcher;

    @Override
    public void initListener() {

        btn_tixian.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // This also catches empty and unparsable input, because the watcher stores 0 for
                // those.
                if (tixian_jine <= 0) {
                    CommonTool.showToast("请输入提现金额");
                    return;
                }
                String pwd = et_zhifu_pwd.getText().toString().trim();
                if (StringTool.isEmpty(pwd)) {
                    CommonTool.showToast(et_zhifu_pwd.getHint());
                    return;
                }
                showWaitingDialog("");
                // The amount is sent as the parsed double turned back into text, so typing 100
                // sends "100.0".
                Data_personal_savecwalletextract.load(tixian_jine + "", pwd, new HttpUiCallBack<Data_personal_savecwalletextract>() {
                    @Override
                    public void onSuccess(Data_personal_savecwalletextract data) {
                        hideWaitingDialog();
                        if (data.isDataOkAndToast()) {
                            CommonTool.showToast("提现成功");
                            YueFragment.goList(2);
                        }
                    }
                });
            }
        });
    }

    @Override
    public int initContentViewId() {
        return R.layout.tixian;
    }


}
