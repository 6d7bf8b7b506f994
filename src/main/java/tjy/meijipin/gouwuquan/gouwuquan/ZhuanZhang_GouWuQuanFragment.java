/*
 * Reuses the ZhuanZhangFragment transfer form for shopping coupons. byData stores the balance as
 * the "yue" argument, and initData reads it back and relabels the inherited views. The zhuanzhang
 * override sends the transfer through Data_personal_cwallettrans with type 2, then closes the
 * screen and opens the coupon record list.
 */
package tjy.meijipin.gouwuquan.gouwuquan;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import tjy.meijipin.R;
import tjy.meijipin.geren.yue.zhuanzhang.Data_personal_cwallettrans;
import tjy.meijipin.geren.yue.zhuanzhang.ZhuanZhangFragment;

import dortaro.parent.ParentFragment;

import utils.kkutils.common.CommonTool;
import utils.kkutils.http.HttpUiCallBack;

public class ZhuanZhang_GouWuQuanFragment extends ZhuanZhangFragment {
    TextView et_zhuanzhang_jine;
    View tv_zhuanzhang_fuhao;
    public int yue;
    /**
     * Left empty so the parent's own data load does not run for this screen.
     */
    @Override
    public void loadData() {
    }


    @Override
    public void initData() {
        // Read before super.initData so the balance is set before the inherited setup runs. It
        // defaults to 0 when no argument was supplied.
        yue=getArgument("yue", 0);
        super.initData();

        setTextView(parent, R.id.tv_zhuanzhang_label, "转账数量(张)");
        et_zhuanzhang_jine.setHint("请输入购物券转账张数");
        setTextView(parent, R.id.tv_zhuanzhang_yue_label, "购物券余量");

        setTextView(parent, R.id.tv_zhuanzhang_yue, ""+yue);
        setTextView(parent, R.id.tv_zhuanzhang_yue_danwei, "张");
        // Hides the symbol view that the inherited form shows next to the amount.
        tv_zhuanzhang_fuhao.setVisibility(View.GONE);

        titleTool.setTitle("购物券转账");
    }

    @Override
    public void zhuanzhang(String target,String amount,String password, String captcha) {
        // The dialog is hidden in onSuccess before the result is checked, so it also closes on an
        // error response.
        showWaitingDialog("");
        Data_personal_cwallettrans.load(2, target, amount, password, captcha, new HttpUiCallBack<Data_personal_cwallettrans>() {
            @Override
            public void onSuccess(Data_personal_cwallettrans data) {
                hideWaitingDialog();
                if(data.isDataOkAndToast()) {
                    CommonTool.showToast("转账成功");
                    // Finishes the current activity first and then opens the record list with
                    // argument 1.
                    getActivity().finish();
                    GouWuQuanJiLuFragment.byData(1).go();
                }
            }
        });
    }

    /**
     * Builds the fragment with the balance in its arguments; initData reads it under the same
     * "yue" key.
     */
    public static ParentFragment byData(int yue) {
        ParentFragment fragment = new ZhuanZhang_GouWuQuanFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("yue", yue);
        fragment.setArguments(bundle);

        return fragment;
    }

}
