/*
 * Reuses the parent transfer screen to give ordinary coupons to another account, relabelling the
 * amount fields as a count of coupons. byData stores the caller's remaining coupon count under
 * "yue", and initData reads it to fill the balance label. zhuanzhang sends the transfer with type
 * 3. On success it closes the activity and opens the coupon record screen at page 0. loadData is
 * overridden with an empty body.
 */
package tjy.meijipin.youhuiquan.youhuiquan_putong;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import tjy.meijipin.R;
import tjy.meijipin.geren.yue.zhuanzhang.Data_personal_cwallettrans;
import tjy.meijipin.geren.yue.zhuanzhang.ZhuanZhangFragment;

import dortaro.parent.ParentFragment;

import utils.kkutils.common.CommonTool;
import utils.kkutils.http.HttpUiCallBack;

/**
 * 转账 优惠券
 */
public class ZhuanZhang_YouHuiQuanPuTongFragment extends ZhuanZhangFragment {
    TextView et_zhuanzhang_jine;
    View tv_zhuanzhang_fuhao;
    public int yue;

    @Override
    public void initData() {
        // Defaults to 0 when the caller passed no "yue" argument.
        yue = getArgument("yue", 0);
        super.initData();
        setTextView(parent, R.id.tv_zhuanzhang_label, "转赠数量(张)");
        et_zhuanzhang_jine.setHint("请输入优惠券转赠张数");
        setTextView(parent, R.id.tv_zhuanzhang_yue_label, "优惠券余量");
        setTextView(parent, R.id.tv_zhuanzhang_yue, yue + "");
        setTextView(parent, R.id.tv_zhuanzhang_yue_danwei, "张");
        // The sign before the amount is hidden since the input is a coupon count, not money.
        tv_zhuanzhang_fuhao.setVisibility(View.GONE);
        titleTool.setTitle("优惠券转赠");
    }

    @Override
    public void zhuanzhang(String target, String amount, String password, String captcha) {

        // The dialog stays up until the callback hides it.
        showWaitingDialog("");
        //优惠券转赠
        Data_personal_cwallettrans.load(3, target, amount, password, captcha, new HttpUiCallBack<Data_personal_cwallettrans>() {
            @Override
            public void onSuccess(Data_personal_cwallettrans data) {
                // Hidden before the result check, so it closes on failure too.
                hideWaitingDialog();
                if (data.isDataOkAndToast()) {
                    CommonTool.showToast("转赠成功");
                    // Closes the current screen first, then opens the coupon record list on its
                    // only page.
                    getActivity().finish();
                    YouHuiQuanPuTongJiLuFragment.byData(0).go();
                }
            }
        });
    }

    public static ParentFragment byData(int yue) {
        ParentFragment f = new ZhuanZhang_YouHuiQuanPuTongFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("yue", yue);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void loadData() {
    }
}
