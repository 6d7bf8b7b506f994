/*
 * Final step of a manual top-up: shows the amount and the chosen receiving account passed in
 * through byData, collects the payer's name and account, and submits them with the account type to
 * personal/savecwalletrecharge. On an accepted reply it broadcasts action_chongzhi_tijiao_wancheng
 * and finishes its activity. ChongZhiFragment listens for that action and finishes its own
 * activity too, so both screens close.
 */
package tjy.meijipin.geren.yue.chongzhi;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import tjy.meijipin.R;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;

public class ChongZhiEndFragment extends ParentFragment {

    String amount;
    Data_personal_cwalletrecharge.DataBean.RechargeInfoBean.ChongZhiBean chongZhiBean;
    /**
     * Broadcast action sent after a successful submission; ChongZhiFragment binds it in initData
     * to close itself.
     */
    public static String action_chongzhi_tijiao_wancheng = "action_chongzhi_tijiao_wancheng";

    View btn_chongzhi_tijiao;
    EditText et_chongzhi_fukuan_name, et_chongzhi_fukuan_account;


    @Override
    public int initContentViewId() {
        return R.layout.chongzhi_end;
    }

    @Override
    public void initData() {
        titleTool.setTitle("充值");

        // The amount arrives as the String set by byData and is turned into text again before
        // Common.getPrice2 formats it with the 元 suffix.
        amount = getArgument("amount", amount) + "";
        // An empty bean is passed as the default for getArgument, in case no bean was stored.
        chongZhiBean = getArgument("chongZhiBean", new Data_personal_cwalletrecharge.DataBean.RechargeInfoBean.ChongZhiBean());

        setTextView(parent, R.id.tv_chongzhi_jine, Common.getPrice2(amount) + "元");
        setTextView(parent, R.id.tv_chongzhi_fangshi, chongZhiBean.accountName);
    }

    @Override
    public void initListener() {
        btn_chongzhi_tijiao.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // Each field is trimmed before the check, so whitespace-only input counts as
                // empty; the field's own hint is shown as the toast and nothing is sent.
                if (StringTool.isEmpty(et_chongzhi_fukuan_name.getText().toString().trim())) {
                    CommonTool.showToast(et_chongzhi_fukuan_name.getHint());
                    return;
                }
                if (StringTool.isEmpty(et_chongzhi_fukuan_account.getText().toString().trim())) {
                    CommonTool.showToast(et_chongzhi_fukuan_account.getHint());
                    return;
                }
                // The waiting dialog is closed at the start of onSuccess, before the result is
                // checked, so it also goes away when the server rejects the request.
                showWaitingDialog("");
                Data_personal_savecwalletrecharge.load(amount, chongZhiBean.accountType, et_chongzhi_fukuan_name.getText().toString().trim(),
                        et_chongzhi_fukuan_account.getText().toString().trim(), new HttpUiCallBack<Data_personal_savecwalletrecharge>() {
                            @Override
                            public void onSuccess(Data_personal_savecwalletrecharge data) {
                                hideWaitingDialog();
                                if (data.isDataOkAndToast()) {
                                    CommonTool.showToast("提交成功");
                                    // The broadcast goes out before finish so that the listening
                                    // top-up screen closes as well.
                                    BroadcastReceiverTool.sendAction(action_chongzhi_tijiao_wancheng);
                                    getActivity().finish();
                                }
                            }
                        });
            }
        });

    }


    public static ParentFragment byData(String amount, Data_personal_cwalletrecharge.DataBean.RechargeInfoBean.ChongZhiBean chongZhiBean) {
        ParentFragment fragment = new ChongZhiEndFragment();
        Bundle bundle = new Bundle();
        bundle.putString("amount", amount);
        // ChongZhiBean implements Serializable, which lets it be stored in the Bundle and read
        // back in initData.
        bundle.putSerializable("chongZhiBean", chongZhiBean);
        fragment.setArguments(bundle);
        return fragment;
    }
}
