/*
 * Converts voucher balance into candies at the current published candy price. The caller passes
 * the fetched wallet response through byData as a serialized argument, and initData reads it back
 * to show the price, the remaining candy stock and the balance. A text watcher trims the entered
 * amount to two decimals, caps it so the candies it buys do not exceed the stock, and shows the
 * candy count. Confirming with a payment password sends the amount and price; on success the
 * voucher detail list is asked to reload and the activity closes.
 */
package tjy.meijipin.quan;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import tjy.meijipin.R;
import tjy.meijipin.geren.yue.Data_personal_cwalletlist;
import tjy.meijipin.zhifu.ZhiFuCommon;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.MathTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;

public class DaiJinQuanZhuanHuanFragment extends ParentFragment {

    View tv_quanbu_zhuanhuan;
    EditText et_zhuanzhang_jine;
    Data_personal_cwalletlist data;

    @Override
    public void initData() {
        titleTool.setTitle("转换");
        // Falls back to an empty object when no argument exists, but the lines below read
        // data.data directly, so this screen expects to be opened through byData.
        data = getArgument("data", new Data_personal_cwalletlist());
        setTextView(parent, R.id.tv_daijinquan_zhuanhuan_jiazhi, "当前糖果价格：" + Common.getPrice2RMB(data.data.candyPublistInfo.price) + "/个(余" + data.data.candyPublistInfo.remain + "个)");
        setTextView(parent, R.id.tv_zhuanzhang_yue, Common.getPrice2(data.data.vremain));
        tv_quanbu_zhuanhuan.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                //全部转换
                et_zhuanzhang_jine.setText(data.data.vremain + "");
            }
        });
        et_zhuanzhang_jine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String string = s.toString();
                if (string.contains(".")) {
                    int dian = string.indexOf(".");
                    // Keeps at most two digits after the point: for "12.345", dian is 2 and 2 + 3
                    // = 5 < 6, so the text becomes "12.34". setText re-enters this watcher with
                    // the trimmed text, so this call returns early.
                    if (dian + 3 < string.length()) {
                        string = string.substring(0, dian + 3);
                        et_zhuanzhang_jine.setText(string);
                        et_zhuanzhang_jine.setSelection(string.length());
                        return;
                    }
                }
                try {
                    // Input such as a lone "." makes Double.valueOf throw; the catch logs it and
                    // the candy count keeps its previous text.
                    if (StringTool.notEmpty(s + "")) {
                        // Candies affordable = amount / price; for example, an amount of 50 at a
                        // price of 2.5 gives 20.
                        double keduihuan = MathTool.chu(Double.valueOf(s + ""), data.data.candyPublistInfo.price);
                        // With a stock of 10, the 20 from above is capped to 10, and the field is
                        // rewritten to 10 × 2.5 = 25.
                        if (keduihuan > data.data.candyPublistInfo.remain) {
                            keduihuan = data.data.candyPublistInfo.remain;
                            // The watcher is detached while the capped amount is written, so the
                            // write does not re-enter this method, and is reattached afterwards.
                            et_zhuanzhang_jine.removeTextChangedListener(this);
                            setTextView(et_zhuanzhang_jine, MathTool.cheng(keduihuan, data.data.candyPublistInfo.price) + "");
                            et_zhuanzhang_jine.setSelection(et_zhuanzhang_jine.getText().length());
                            et_zhuanzhang_jine.addTextChangedListener(this);
                        }
                        setTextView(parent, R.id.tv_daijinquan_keduihuan, "可兑换糖果:" + keduihuan + "个");
                    }
                } catch (Exception e) {
                    LogTool.ex(e);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ZhiFuCommon.bindZhiFu(parent, "确定", new ZhiFuCommon.ZhiFuInterface() {
            @Override
            public void zhifu(String pass) {
                String jinE = et_zhuanzhang_jine.getText().toString();
                if (StringTool.isEmpty(jinE)) {
                    // The field's hint doubles as the message for an empty amount.
                    CommonTool.showToast(et_zhuanzhang_jine.getHint());
                    return;
                }
                showWaitingDialog("");
                // The price shown on screen is sent along with the amount and password.
                Data_vwallet_transformcandy.load(pass, jinE, data.data.candyPublistInfo.price, new HttpUiCallBack<Data_vwallet_transformcandy>() {
                    @Override
                    public void onSuccess(Data_vwallet_transformcandy data) {
                        hideWaitingDialog();
                        if (data.isDataOkAndToast()) {
                            CommonTool.showToast("转换成功");
                            // Asks the voucher detail list to reload before this screen's activity
                            // closes.
                            DaiJinQuanFragment.refresh();
                            getActivity().finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void initListener() {

    }
    /**
     * Stores the wallet response under "data", the key initData reads back.
     */
    public static ParentFragment byData(Data_personal_cwalletlist data){
        ParentFragment fragment = new DaiJinQuanZhuanHuanFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public int initContentViewId() {
        return R.layout.daijinquan_zhuanhuan;
    }
}
