/*
 * Recycles shopping coupons. The wallet response passed in through byData supplies the coupon
 * balance and an operation fee rate. initData shows the fee as a percentage and the balance, lets
 * the user fill in the whole balance, and recomputes the fee as the amount changes. Confirming
 * with a payment password sends the entered amount; on success the coupon detail list is asked to
 * reload and the activity closes.
 */
package tjy.meijipin.quan;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import tjy.meijipin.R;
import tjy.meijipin.geren.yue.Data_personal_cwalletlist;
import tjy.meijipin.zhifu.ZhiFuCommon;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;

public class GouWuQuanHuiShouFragment extends ParentFragment {

    TextView tv_quanbu_zhuanhuan;
    EditText et_zhuanzhang_jine;
    Data_personal_cwalletlist data;

    @Override
    public void initData() {
        titleTool.setTitle("购物券回收");
        // Falls back to an empty object without an argument, yet data.data is read directly below,
        // so this screen expects to be opened through byData.
        data = getArgument("data", new Data_personal_cwalletlist());
        // operationFee is a fraction shown as a percentage: 0.5 × 100.0 concatenates to "50.0%".
        setTextView(parent, R.id.tv_gouwuquan_huishou_shouxufei_lv, data.data.operationFee * 100.0 + "%");
        setTextView(parent, R.id.tv_zhuanzhang_yue, Common.getPrice2(data.data.cremian));
        tv_quanbu_zhuanhuan.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                //全部转换
                et_zhuanzhang_jine.setText(data.data.cremian + "");
            }
        });
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Empty or non-numeric text throws here; the catch logs it and the fee line
                    // keeps its previous value.
                    Double jinE = Double.valueOf(s + "");
                    // Fee = amount × rate; for example, 200 at a rate of 0.25 shows a fee of 50.
                    setTextView(parent, R.id.tv_gouwuquan_huishou_shouxufei, Common.getPrice(jinE * data.data.operationFee));
                } catch (Exception e) {
                    LogTool.ex(e);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        et_zhuanzhang_jine.addTextChangedListener(textWatcher);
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
                // Only the password and the typed amount are sent; the fee shown on screen is not.
                Data_coupon_recycle.load(pass, jinE, new HttpUiCallBack<Data_coupon_recycle>() {
                    @Override
                    public void onSuccess(Data_coupon_recycle data) {
                        hideWaitingDialog();
                        if (data.isDataOkAndToast()) {
                            CommonTool.showToast("回收成功");
                            // Asks the coupon detail list to reload before this screen's activity
                            // closes.
                            GouWuQuanFragment.refresh();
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
        ParentFragment fragment = new GouWuQuanHuiShouFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int initContentViewId() {
        return R.layout.gouwuquan_huishou;
    }
}
