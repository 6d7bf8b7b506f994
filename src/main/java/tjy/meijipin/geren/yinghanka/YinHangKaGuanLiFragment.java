/*
 * Card management screen that shows the member's bound bank card, or a placeholder for binding
 * one. initData sets the title, loads member info through Data_personal_index and subscribes to
 * YinHangKaBangDingFragment.action_yinghangka_change, so a successful bind reloads it. initView
 * switches between the two layouts and relabels the right title button; that button and the
 * placeholder both open the binding form. go() opens the screen only for users whose real-name
 * verification succeeded.
 */
package tjy.meijipin.geren.yinghanka;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tjy.meijipin.R;
import tjy.meijipin.denglu.Data_login;
import tjy.meijipin.geren.Data_personal_index;
import tjy.meijipin.geren.shimingrenzheng.ShiMingRenZhengFragment;

import dortaro.parent.ParentFragment;

import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;

public class YinHangKaGuanLiFragment extends ParentFragment {

    TextView tv_yinghangka;
    TextView tv_yinghangka_last;

    View vg_no_yinghangka_parent;
    View vg_yinghangka_parent;
    ImageView imgv_yinghangka_logo;

    @Override
    public void initData() {
        titleTool.setTitle("银行卡管理");
        // Starts with the bind label; initView relabels it once a card is found.
        initRightTitle("绑定银行卡");

        loadData();
        // Each action_yinghangka_change broadcast that arrives runs loadData again.
        BroadcastReceiverTool.bindAction(getActivity(), new BroadcastReceiverTool.BroadCastWork() {
            @Override
            public void run() {
                loadData();
            }
        }, YinHangKaBangDingFragment.action_yinghangka_change);


    }

    public void initRightTitle(String str) {
        titleTool.setTitleRightTv(str, new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                new YinHangKaBangDingFragment().go();
            }
        });
    }

    public void loadData() {
        showWaitingDialog("");
        Data_personal_index.load(new HttpUiCallBack<Data_personal_index>() {
            @Override
            public void onSuccess(Data_personal_index data) {
                hideWaitingDialog();
                if (data.isDataOkAndToast()) {
                    initView(data.data.memberBaseInfo);
                }
            }
        });
    }


    public void initView(Data_personal_index.DataBean.MemberBaseInfoBean memberBaseInfo) {
        // Missing member info leaves the views as they are.
        if (memberBaseInfo == null) {
            return;
        }

        // A non-empty bankAccount counts as a bound card; the right button then shows rebind text
        // but still opens the same form.
        if (StringTool.notEmpty(memberBaseInfo.bankAccount)) {
            initRightTitle("重新绑定");
            vg_no_yinghangka_parent.setVisibility(View.GONE);
            vg_yinghangka_parent.setVisibility(View.VISIBLE);

            setTextView(tv_yinghangka, memberBaseInfo.bankName);
            // Only the last four characters are shown, e.g. "6222000012345678" gives "5678"; an
            // account of four characters or fewer is shown whole.
            if (memberBaseInfo.bankAccount.length() > 4) {
                setTextView(tv_yinghangka_last, memberBaseInfo.bankAccount.substring(memberBaseInfo.bankAccount.length() - 4));
            } else {
                setTextView(tv_yinghangka_last, memberBaseInfo.bankAccount);
            }
            loadImage(imgv_yinghangka_logo, memberBaseInfo.bankImg);
        } else {
            vg_no_yinghangka_parent.setVisibility(View.VISIBLE);
            vg_yinghangka_parent.setVisibility(View.GONE);
        }
    }

    @Override
    public void go() {
        // Without successful real-name verification, the user is sent to ShiMingRenZhengFragment
        // instead of this screen.
        if (!Data_login.getLoginBaseInfo().isRenZhengChengGong()) {
            CommonTool.showToast("请实名认证");
            new ShiMingRenZhengFragment().go();
        } else {
            super.go();
        }
    }

    @Override
    public int initContentViewId() {
        return R.layout.yinghangka_guanli;
    }

    @Override
    public void initListener() {
        vg_no_yinghangka_parent.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                new YinHangKaBangDingFragment().go();
            }
        });
    }
}
