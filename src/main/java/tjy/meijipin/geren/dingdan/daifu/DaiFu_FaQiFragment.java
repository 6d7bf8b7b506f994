/*
 * Lets the user ask another member to pay an order for them. byData stores the order payment under
 * the key "data", and initData reads it back to show the serial and total. As a phone number is
 * typed, Data_personal_queryname looks up the member's nickname and puts it in tv_daifu_name. The
 * send button refuses while that name is empty. Otherwise, after a confirmation dialog, it submits
 * serial, phone and note through Data_order_othersorder, opens DaiFu_FaQiWanChengFragment and
 * finishes the hosting activity.
 */
package tjy.meijipin.geren.dingdan.daifu;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import tjy.meijipin.R;
import tjy.meijipin.zhifu.Data_order_orderpay;

import dortaro.common.Common;
import dortaro.common.DialogUtils;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;

/**
 * 帮别人付款发起代付的时候
 */
public class DaiFu_FaQiFragment extends ParentFragment {


    /**
     * The text here is the nickname from the last phone lookup. The send button also reads it as
     * proof that the phone matched a member.
     */
    TextView tv_daifu_name;
    /**
     * The note the user enters, which is sent as the message parameter of the request.
     */
    TextView tv_daifu_beizhu;
    EditText et_daifu_shouji;
    View btn_faqi_daifu;

    @Override
    public int initContentViewId() {
        return R.layout.daifu;
    }

    @Override
    public void initListener() {
    }

    /**
     * Read from the arguments in initData. Its serial is both displayed and later submitted as the
     * order to be paid by someone else.
     */
    Data_order_orderpay data;
    @Override
    public void initData() {
        titleTool.setTitle("发起代付");
        // The key must match the one byData writes. With no argument present this stays null.
        data = getArgument("data",null);
        setTextView(parent,R.id.tv_daifu_order,"支付订单号:"+data.data.orderPay.serial);
        // The total is parsed with Double.valueOf before formatting, so it must hold a numeric
        // string.
        setTextView(parent,R.id.tv_daifu_jine, Common.getPrice2(Double.valueOf(data.data.orderPay.total)));
        et_daifu_shouji.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exceptions raised while starting the lookup are only logged, so an error never
                // breaks text entry.
                try {
                    // A lookup starts only once the field holds 11 or more characters, and each
                    // further change at that length starts another. Shorter input clears the name
                    // at once. For example, the 10th typed digit empties the name and the 11th
                    // sends a query.
                    if(s.length()>=11) {
                        Data_personal_queryname.load(s+"",new HttpUiCallBack<Data_personal_queryname>(){
                            @Override
                            public void onSuccess(Data_personal_queryname result) {
                                // Only a successful lookup fills the name. Any other result clears
                                // it, so no earlier name stays beside an unmatched phone.
                                if(result.isDataOk()) {
                                    setTextView(tv_daifu_name, result.data.result.nickname);
                                }else{
                                    setTextView(tv_daifu_name,"");
                                }
                            }
                        });
                    }else{
                        setTextView(tv_daifu_name,"");
                    }
                }catch (Exception e){LogTool.ex(e);}
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btn_faqi_daifu.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // All three values are trimmed. The phone sent is whatever the field holds at tap
                // time.
                final String phone = et_daifu_shouji.getText().toString().trim();
                final String beizhu = tv_daifu_beizhu.getText().toString().trim();
                final String name = tv_daifu_name.getText().toString().trim();
                // An empty name means no successful lookup, so the user is told to enter a correct
                // phone number and nothing is sent.
                if(StringTool.isEmpty(name)){
                    CommonTool.showToast("请填写正确的手机号码");return;
                }
                // The confirmation shows the name and phone on two lines. Cancel passes a null
                // listener and does nothing more.
                DialogUtils.showTiShiDialog_CenterContent("确认发送给", name + "\n" + phone, "确定", new KKViewOnclickListener() {
                    @Override
                    public void onClickKK(View v) {
                        showWaitingDialog("");
                        Data_order_othersorder.load(data.data.orderPay.serial, phone, beizhu, new HttpUiCallBack<Data_order_othersorder>() {
                            @Override
                            public void onSuccess(Data_order_othersorder result) {
                                hideWaitingDialog();
                                // Only a successful response moves on to the completion page and
                                // closes the current activity. isDataOkAndToast presumably shows
                                // its own message otherwise.
                                if(result.isDataOkAndToast()){
                                    new DaiFu_FaQiWanChengFragment().go();
                                    getActivity().finish();
                                }
                            }
                        });
                    }
                }, "取消", null);
            }
        });
    }

    /**
     * Builds the fragment with the order stored as a Serializable under "data", the key initData
     * reads.
     */
    public static ParentFragment byData(Data_order_orderpay orderpay){
        ParentFragment parentFragment = new DaiFu_FaQiFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",orderpay);
        parentFragment.setArguments(bundle);
        return parentFragment;
    }

}
