/*
 * Lets the user change their personal signature. initData fills the field from the logged-in
 * user's base info and adds a red "保存" title action. That action rejects an empty signature with a
 * toast, then sends it through Data_personal_updatehead.loadQianMing behind a waiting dialog. It
 * closes the activity once the reply is OK.
 */
package tjy.meijipin.geren.jibenxinxi;

import android.view.View;
import android.widget.EditText;

import tjy.meijipin.R;
import tjy.meijipin.denglu.Data_login;

import dortaro.parent.ParentFragment;

import utils.kkutils.common.CommonTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;

public class QianMingFragment extends ParentFragment {
    @Override
    public void initData() {
        titleTool.setTitle("个性签名");
        setTextView(et_qianming, Data_login.getLoginBaseInfo().sign);
        UiTool.setTextColor(titleTool.setTitleRightTv("保存", new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // The text is not trimmed before the empty check or before sending, unlike the
                // nickname screen.
                String signature = et_qianming.getText().toString();
                if (StringTool.isEmpty(signature)) {
                    CommonTool.showToast("请输入个性签名");
                    return;
                }
                showWaitingDialog("");
                Data_personal_updatehead.loadQianMing(signature, new HttpUiCallBack<Data_personal_updatehead>() {
                    @Override
                    public void onSuccess(Data_personal_updatehead data) {
                        // The dialog closes before the check, so a rejected update leaves the
                        // screen open with the typed text.
                        hideWaitingDialog();
                        if (data.isDataOkAndToast()) {
                            CommonTool.showToast("修改成功");
                            getActivity().finish();
                        }

                    }
                });
            }
        }), R.color.index_hongse);
    }

    @Override
    public int initContentViewId() {
        return R.layout.qianming;
    }

    EditText et_qianming;

    /**
     * No listeners are needed here, because the save action is set up in initData.
     */
    @Override
    public void initListener() {

    }
}
