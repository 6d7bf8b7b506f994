/*
 * Turns the generic transfer screen from ZhuanZhangFragment into a points transfer. It hides
 * tv_zhuanzhang_fuhao, retitles the screen and sends transfers through
 * Data_personal_cwallettrans.load with 1 as the first argument. It shows the available balance
 * through JiFenFragment.setYue. After a successful transfer it closes its activity and moves to
 * the transfer records tab.
 */
package tjy.meijipin.geren.jifen;

import android.view.View;

import tjy.meijipin.R;
import tjy.meijipin.geren.yue.zhuanzhang.Data_personal_cwallettrans;
import tjy.meijipin.geren.yue.zhuanzhang.ZhuanZhangFragment;

import utils.kkutils.common.CommonTool;
import utils.kkutils.http.HttpUiCallBack;

public class ZhuanZhang_JiFenFragment extends ZhuanZhangFragment {

    @Override
    public void initData() {
        super.initData();
        tv_zhuanzhang_fuhao.setVisibility(View.GONE);
        titleTool.setTitle("积分转账");
    }

    @Override
    public void zhuanzhang(String target, String amount, String password, String captcha) {
        showWaitingDialog("");
        Data_personal_cwallettrans.load(1, target, amount, password, captcha, new HttpUiCallBack<Data_personal_cwallettrans>() {
            @Override
            public void onSuccess(Data_personal_cwallettrans data) {
                // The dialog is hidden before the check, so a failed transfer leaves the form
                // open.
                hideWaitingDialog();
                if (data.isDataOkAndToast()) {
                    CommonTool.showToast("转账成功");
                    getActivity().finish();
                    // Tab 1 is the transfer records list; goList reuses an open points screen or
                    // opens a new one.
                    JiFenFragment.goList(1);
                }
            }
        });
    }

    @Override
    public void loadData() {
        JiFenFragment.setYue(parent, R.id.tv_zhuanzhang_yue);
    }

    View tv_zhuanzhang_fuhao;
}
