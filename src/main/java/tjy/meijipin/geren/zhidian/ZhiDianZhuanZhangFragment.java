/*
 * Reuses the generic transfer screen for the 支点 wallet by overriding two steps. The balance load
 * reads remain from ZhiDianFragment.method. The submit step calls the swallet transfer request
 * with only the target, amount and password; the captcha argument it receives is not sent. On
 * success it shows a toast and closes the activity.
 */
package tjy.meijipin.geren.zhidian;

import tjy.meijipin.R;
import tjy.meijipin.geren.yue.Data_personal_cwalletlist;
import tjy.meijipin.geren.yue.zhuanzhang.ZhuanZhangFragment;

import dortaro.common.Common;

import utils.kkutils.common.CommonTool;
import utils.kkutils.http.HttpUiCallBack;

public class ZhiDianZhuanZhangFragment extends ZhuanZhangFragment {
    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void loadData() {
        Data_personal_cwalletlist.load(ZhiDianFragment.method, "0", 1, 1, new HttpUiCallBack<Data_personal_cwalletlist>() {
            @Override
            public void onSuccess(Data_personal_cwalletlist t) {
                if (t.isDataOkAndToast()) {
                    // The balance is written into tv_zhuanzhang_yue, found under parent, after the
                    // same isDataOkAndToast check used by the other screens.
                    setTextView(parent, R.id.tv_zhuanzhang_yue, Common.getPrice2(t.data.remain));
                }
            }
        });
    }

    @Override
    public void zhuanzhang(String target, String amount, String password, String captcha) {
        showWaitingDialog("");
        Data_personal_swallettrans.load(target, amount, password, new HttpUiCallBack<Data_personal_swallettrans>() {
            @Override
            public void onSuccess(Data_personal_swallettrans t) {
                hideWaitingDialog();
                if (t.isDataOkAndToast()) {
                    CommonTool.showToast("转账成功");
                    // Unlike the exchange screen, this does not call ZhiDianFragment.goOrRefresh
                    // before finishing.
                    getActivity().finish();
                }
            }
        });
    }
}
