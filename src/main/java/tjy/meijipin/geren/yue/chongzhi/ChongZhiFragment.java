/*
 * Top-up entry screen: loadData fetches the allowed range and payment methods from
 * personal/cwalletrecharge. Only after an accepted reply does initViews fill the range text, set
 * up the payment choices and enable the amount input. A text watcher keeps chongzhi in step with
 * the input; the button checks it against the range, requests personal/recharge and hands the
 * reply to ZhiFuCommon.payChongZhi. When payment finishes, it jumps to tab 1 of the balance screen
 * via YueFragment.goList. A broadcast from ChongZhiEndFragment also finishes this activity.
 */
package tjy.meijipin.geren.yue.chongzhi;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import tjy.meijipin.R;
import tjy.meijipin.geren.yue.YueFragment;
import tjy.meijipin.zhifu.ZhiFuCommon;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;

public class ChongZhiFragment extends ParentFragment {

    TextView btn_chongzhi;
    EditText et_chongzhi_num;
    View vg_chongzhi_shoukuan_xinxi;
    TextView tv_chongzhi_shoukuanren, tv_chongzhi_shoukuanren_zhanghao, tv_chongzhi_fukuan;
    ImageView imgv_chongzhi;
    RadioGroup rg_zhifu_3fang;
    Data_personal_cwalletrecharge.DataBean.RechargeInfoBean.ChongZhiBean chongzhi_bean;
    /**
     * Last accepted response; it stays null until loadData succeeds, and the button does nothing
     * while it is null.
     */
    Data_personal_cwalletrecharge data;
    /**
     * Amount parsed from the input. It is 0 while the input holds no number, so it fails the
     * minimum check whenever min is above 0.
     */
    double chongzhi = 0;

    @Override
    public int initContentViewId() {
        return R.layout.chongzhi;
    }

    @Override
    public void initData() {
        titleTool.setTitle("充值");
        // Closes this screen's activity when ChongZhiEndFragment reports a finished submission.
        BroadcastReceiverTool.bindAction(getActivity(), new BroadcastReceiverTool.BroadCastWork() {
            @Override
            public void run() {
                getActivity().finish();
            }
        }, ChongZhiEndFragment.action_chongzhi_tijiao_wancheng);
        loadData();
    }

    public void loadData() {
        this.showWaitingDialog("");
        Data_personal_cwalletrecharge.load(new HttpUiCallBack<Data_personal_cwalletrecharge>() {
            @Override
            public void onSuccess(Data_personal_cwalletrecharge data) {
                hideWaitingDialog();
                if (data.isDataOkAndToast()) {
                    ChongZhiFragment.this.data = data;
                    initViews();
                }
            }
        });
    }

    public void initViews() {
        if (data == null) {
            return;
        }
        setTextView(parent, R.id.tv_chongzhi_fanwei, Common.getPrice2C(data.data.recharge.min) + " ~ " + Common.getPrice2C(data.data.recharge.max));
        // The payment options come from the response itself via initPayMethd, which receives both
        // the radio group and the submit button.
        data.data.initPayMethd(rg_zhifu_3fang, btn_chongzhi);
        // The amount input is enabled only here, after data has arrived.
        et_chongzhi_num.setEnabled(true);
        et_chongzhi_num.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text, or text that is not a number (logged), counts as 0.
                try {
                    ChongZhiFragment.this.chongzhi = 0;
                    if (StringTool.notEmpty(s + "")) {
                        ChongZhiFragment.this.chongzhi = Double.valueOf(s + "");
                    }
                } catch (Exception e) {
                    LogTool.ex(e);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }

    @Override
    public void initListener() {
        btn_chongzhi.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                if (data == null) {
                    return;
                }
                // Both bounds are inclusive: with min 10 and max 1000, the amounts 10 and 1000
                // pass, while 9.5 and empty input (0) are refused with a toast.
                if (chongzhi > data.data.recharge.max || chongzhi < data.data.recharge.min) {
                    CommonTool.showToast("充值金额最低" + data.data.recharge.min + "，最高" + data.data.recharge.max + "！");
                    return;
                }
                showWaitingDialog("");
                // The amount is sent as Java's double text, e.g. 100 becomes "100.0"; the payment
                // way is whatever tag the radio group carries, as text.
                Data_personal_recharge.load(chongzhi + "", rg_zhifu_3fang.getTag() + "", new HttpUiCallBack<Data_personal_recharge>() {
                    @Override
                    public void onSuccess(Data_personal_recharge result) {
                        hideWaitingDialog();
                        if (result.isDataOkAndToast()) {
                            ZhiFuCommon.payChongZhi(result.data, new Runnable() {
                                @Override
                                public void run() {
                                    CommonTool.showToast("请等待系统处理");
                                    // Finishes the current activity, then opens or switches to the
                                    // balance screen on tab 1 and refreshes it with type "1".
                                    YueFragment.goList(1);
                                }
                            });
                        }
                    }
                });
            }
        });
    }
}
