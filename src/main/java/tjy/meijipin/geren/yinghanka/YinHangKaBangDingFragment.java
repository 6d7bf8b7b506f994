/*
 * Form screen for binding a bank card. initData fills the name and ID number from the stored login
 * info and sets up the verification-code countdown. initListener attaches three actions: picking a
 * region through an address screen whose result comes back in onActivityResult, picking a bank
 * from a server list into bankType, and submitting. Submission reads every field and sends them
 * through Data_personal_bindingbank. On success it broadcasts action_yinghangka_change so the card
 * management screen reloads, then closes the hosting activity.
 */
package tjy.meijipin.geren.yinghanka;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import tjy.meijipin.R;
import tjy.meijipin.denglu.Data_login;
import tjy.meijipin.denglu.DengLuPhoneFragment;
import tjy.meijipin.geren.dizhi.XuanZheShouHuoDiZhiFragment;

import dortaro.parent.ParentFragment;

import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.fragment.dizhi.KK_XuanZheShouHuoDiZhiFragment;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.dialog.ListDialogTool;

public class YinHangKaBangDingFragment extends ParentFragment {

    TextView tv_shezhi_yinghangka_name;
    TextView tv_bind_yinghangka_name;
    TextView tv_bind_yinghangka_idcard;
    TextView tv_bind_yinghangka_phone;

    TextView tv_bind_yinghangka_diqu;
    TextView tv_bind_yinghangka_zhihang;
    TextView tv_bind_yinghangka_kahao;
    TextView tv_bind_yinghangka_yanzhengma;
    View vg_choose_yinhangka;
    View btn_bind_yinghangka;
    TextView btn_yinghangka_huoqu_yanzhengma;


    /**
     * Parts of the last chosen region; they stay empty until an address result arrives. The
     * request sends the region label's text, not these fields.
     */
    String province = "";
    String city = "";
    String area = "";


    /**
     * Broadcast after a successful bind; YinHangKaGuanLiFragment listens for it and reloads the
     * card it shows.
     */
    public static final String action_yinghangka_change = "action_yinghangka_change";
    /**
     * Index of the chosen bank from Data_personal_getbanks; -1 means no bank has been chosen and
     * blocks submission.
     */
    int bankType = -1;

    @Override
    public void initData() {
        titleTool.setTitle("绑定银行卡");

        setTextView(tv_bind_yinghangka_name, Data_login.getLoginBaseInfo().name);
        setTextView(tv_bind_yinghangka_idcard, Data_login.getLoginBaseInfo().idcard);
        // Reuses the login screen's countdown setup for the phone field and the get-code button.
        DengLuPhoneFragment.initDaoJiShi(tv_bind_yinghangka_phone, btn_yinghangka_huoqu_yanzhengma);


    }

    @Override
    public int initContentViewId() {
        return R.layout.yinghangka_bangding;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // The requestCode is not checked, so any result that reaches this fragment is read as
            // an address; if reading it throws, the exception is logged and the earlier region
            // stays.
            KK_XuanZheShouHuoDiZhiFragment.DiZhiChoose diZhiChoose = XuanZheShouHuoDiZhiFragment.getDiZhiByIntent(data);
            province = diZhiChoose.address_province;
            city = diZhiChoose.address_city;
            area = diZhiChoose.address_area;
            // The parts are joined by single spaces, e.g. province P, city C and area A give "P C
            // A"; this label text is what the bind request sends as addrs.
            setTextView(tv_bind_yinghangka_diqu, diZhiChoose.address_province + " " + diZhiChoose.address_city + " "

                    + diZhiChoose.address_area);

        } catch (Exception e) {
            LogTool.ex(e);
        }
    }

    @Override
    public void initListener() {
        tv_bind_yinghangka_diqu.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                new XuanZheShouHuoDiZhiFragment().goForResult(YinHangKaBangDingFragment.this, 1);
            }
        });

        vg_choose_yinhangka.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                // The bank list is fetched again on every tap, not cached.
                Data_personal_getbanks.load(new HttpUiCallBack<Data_personal_getbanks>() {
                    @Override
                    public void onSuccess(final Data_personal_getbanks data) {
                        if (data.isDataOkAndToast()) {
                            final String[] strings = data.getBanks();
                            ListDialogTool.showListDialog("请选择银行", strings, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    setTextView(tv_shezhi_yinghangka_name, strings[i]);
                                    // Position i maps to data.data.get(i) because getBanks keeps
                                    // the list order, e.g. picking the second name stores the
                                    // second entry's index.
                                    bankType = data.data.get(i).index;
                                }
                            });
                        }
                    }
                });
            }
        });

        btn_bind_yinghangka.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                String name = UiTool.checkNullAndToast(tv_bind_yinghangka_name);
                String idcard = UiTool.checkNullAndToast(tv_bind_yinghangka_idcard);


                // A negative bankType means no bank was picked; the toast is shown and nothing is
                // sent.
                if (bankType < 0) {
                    CommonTool.showToast("请选择银行");
                    return;
                }

                String addrs = UiTool.checkNullAndToast(tv_bind_yinghangka_diqu);
                String subbranch = UiTool.checkNullAndToast(tv_bind_yinghangka_zhihang);
                String account = UiTool.checkNullAndToast(tv_bind_yinghangka_kahao);

                String phone = UiTool.checkNullAndToast(tv_bind_yinghangka_phone);
                String captcha = UiTool.checkNullAndToast(tv_bind_yinghangka_yanzhengma);

                showWaitingDialog("");
                // bankType is sent as decimal text, e.g. 3 becomes "3". The waiting dialog is
                // hidden in onSuccess before the status check.
                Data_personal_bindingbank.load(bankType + "", account, name, idcard, addrs, subbranch, phone, captcha, new HttpUiCallBack<Data_personal_bindingbank>() {
                    @Override
                    public void onSuccess(Data_personal_bindingbank data) {
                        hideWaitingDialog();
                        if (data.isDataOkAndToast()) {
                            // Broadcast before finishing, so the management screen reloads the new
                            // card.
                            BroadcastReceiverTool.sendAction(action_yinghangka_change);
                            getActivity().finish();
                        }
                    }
                });

            }
        });
    }
}
