/*
 * Lets the user withdraw one coin to an address. initData reads the coin code, hooks the amount
 * field so each edit redraws the info line, and loads the limits, fee and balance into dataInfo.
 * Until that reply arrives, the info line, the submit button and the fill-all button do nothing.
 * Submit checks both fields, parses the amount, and compares it with the min/max range and then
 * with the balance. It then sends the request behind a waiting dialog and, on success, passes
 * control to ShuZiYueFragment.goList at tab 2. A scan result arriving through onActivityResult is
 * written into the address field.
 */
package tjy.meijipin.shuzihuobi;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import tjy.meijipin.R;
import tjy.meijipin.shouye.bianlidian.bianlidianguanli.SaoMaUtils;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.SaoMaTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKParentFragment;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.textview.SpanTextTool;

/**
 * @description 提币
 */
public class TiBiFragment extends ParentFragment {

    View btn_tibi;
    EditText et_tibi_shuliang;
    EditText et_tibi_dizhi;
    TextView tv_tibi_shuoming;
    View btn_tibi_saoma;
    View btn_tibi_quanbu;

    String code = "";
    /**
     * Null until loadData's reply succeeds, and every reader checks it for null first.
     */
    Data_coin_extractinfo.DataBean dataInfo;

    @Override
    public void initData() {

        code = "" + getArgument("code", "");

        titleTool.setTitle("提币");

        et_tibi_shuliang.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshShuoMing();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        loadData();
    }

    public void loadData() {
        Data_coin_extractinfo.load(code, new HttpUiCallBack<Data_coin_extractinfo>() {
            @Override
            public void onSuccess(Data_coin_extractinfo data) {
                if (data.isDataOkAndToast()) {
                    dataInfo = data.data;
                    // Redrawn here because edits made before the reply found dataInfo null and
                    // drew nothing.
                    refreshShuoMing();
                }
            }
        });
    }

    public void refreshShuoMing() {
        if (dataInfo == null) return;
        // Builds one line from four colored pieces: the labels in tv_h3, and the formatted
        // remaining balance and the fee string in index_hongse.
        new SpanTextTool("").addString("可用：", R.color.tv_h3)
                .addString(Common.getPriceHuoBi(dataInfo.coinWallet.remain), R.color.index_hongse)
                .addString("   手续费：", R.color.tv_h3)
                .addString(dataInfo.extract.coinFee, R.color.index_hongse)
                .setTextView(tv_tibi_shuoming);
    }


    @Override
    public void initListener() {
        btn_tibi.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // Both fields are read before the if, so the second check still runs when the
                // first field is empty.
                String shuliang = UiTool.checkNullAndToast(et_tibi_shuliang);
                String dizhi = UiTool.checkNullAndToast(et_tibi_dizhi);

                // Both the amount and the address are needed; each empty one has shown its hint.
                if (StringTool.notEmpty(shuliang) && StringTool.notEmpty(dizhi)) {
                    // limits not loaded yet
                    if (dataInfo == null) return;
                    Double amount;
                    try {
                        amount = Double.valueOf(shuliang);
                    } catch (NumberFormatException e) {
                        // Text that is not a number, such as a lone ".", counts as no amount.
                        CommonTool.showToast(et_tibi_shuliang.getHint());
                        return;
                    }

                    // The bounds are inclusive. With min 10 and max 100, amounts of 10 and 100
                    // pass, while 9.9 and 100.1 show the range toast.
                    if (amount > dataInfo.extract.max || amount < dataInfo.extract.min) {
                        CommonTool.showToast("提币范围：" + dataInfo.extract.min + "-" + dataInfo.extract.max);
                        return;
                    }
                    // This runs after the range check, so an in-range amount above the balance,
                    // such as 50 with a remain of 30, gets the balance toast instead.
                    if (amount > dataInfo.coinWallet.remain) {
                        CommonTool.showToast("余额不足");
                        return;
                    }

                    // onSuccess hides the dialog before it checks isDataOkAndToast, so a reply
                    // that is not OK also closes it.
                    showWaitingDialog("");
                    // The parsed Double is sent back out as text, so an input of "5" is sent as
                    // "5.0" and "0.5" as "0.5".
                    Data_coin_extract.load(code, dizhi, amount + ""
                            , new HttpUiCallBack<Data_coin_extract>() {
                                @Override
                                public void onSuccess(Data_coin_extract data) {
                                    hideWaitingDialog();
                                    if (data.isDataOkAndToast()) {
                                        CommonTool.showToast("提交成功");
                                        // Index 2 is the withdrawal records tab, the third tab
                                        // added in ShuZiYueFragment.initData.
                                        ShuZiYueFragment.goList(code, 2);
                                    }
                                }
                            });
                }
            }
        });


        btn_tibi_saoma.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                SaoMaUtils.scan(TiBiFragment.this);
            }
        });

        btn_tibi_quanbu.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                if (dataInfo != null) {
                    // Fills the amount with the whole remaining balance, the largest value the
                    // balance check lets through.
                    setTextView(et_tibi_shuliang, dataInfo.coinWallet.remain);
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception while parsing the result is logged and swallowed, so the address field
        // keeps its old text.
        try {
            SaoMaTool.parseResult(requestCode, resultCode, data, new SaoMaTool.OnSaoMaSuccess() {
                @Override
                public void onSuccess(String contents) {
                    // The scanned text replaces whatever address was typed before.
                    UiTool.setTextView(et_tibi_dizhi, contents);
                }
            });
        } catch (Exception ex) {
            LogTool.ex(ex);
        }
    }

    public static KKParentFragment byData(String code) {
        return new TiBiFragment().addArgument("code", code);
    }

    @Override
    public int initContentViewId() {
        return R.layout.tibi;
    }
}
