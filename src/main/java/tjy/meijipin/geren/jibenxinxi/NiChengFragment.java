/*
 * Lets the user change their nickname. initData fills the field from the logged-in user's base
 * info and adds a red "保存" action to the title bar. That action trims the input, rejects an empty
 * value with a toast, shows a waiting dialog and sends the nickname through
 * Data_personal_updatehead.loadNickName. On a successful reply the hosting activity closes.
 * initListener wires a button that empties the field.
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

public class NiChengFragment extends ParentFragment {
    @Override
    public void initData() {
        titleTool.setTitle("昵称");
        setTextView(et_nickname, Data_login.getLoginBaseInfo().nickname);
        UiTool.setTextColor(titleTool.setTitleRightTv("保存", new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // Trimming makes input of only spaces count as empty, so it is rejected below and
                // never sent.
                String nickname = et_nickname.getText().toString().trim();
                if (StringTool.isEmpty(nickname)) {
                    CommonTool.showToast("请输入昵称");
                    return;
                }
                showWaitingDialog("");
                Data_personal_updatehead.loadNickName(nickname, new HttpUiCallBack<Data_personal_updatehead>() {
                    @Override
                    public void onSuccess(Data_personal_updatehead data) {
                        // The dialog is hidden before the result is checked, so it also closes
                        // when the server rejects the change; the screen then stays open for
                        // another try.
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
        return R.layout.nicheng;
    }

    EditText et_nickname;

    View btn_clear_nickname;

    @Override
    public void initListener() {
        btn_clear_nickname.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                UiTool.setTextView(et_nickname, "");
            }
        });
    }
}
