/*
 * Shows the evaluation quiz for one mission. initData reads the missionIssue argument, records it
 * in the static ceping list and fetches the questions. initListView renders each question as a
 * RadioGroup whose buttons write their checked state back into the fetched beans, and every change
 * rebuilds selectStr from the whole data object. The submit button sends that string with the
 * missionIssue only when its pieces match the question count. The server's code picks the pass or
 * fail dialog, and a pass broadcasts action_ceping_success and closes the activity.
 */
package tjy.meijipin.shouye.renwu.shipinxuexi;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.R;

import dortaro.parent.ParentFragment;

import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LayoutInflaterTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.dialog.DialogTool;

public class CePingFragment extends ParentFragment {

    /**
     * Static, so it outlives this fragment and is shared with ShiPingXueXiFragment, which reads it
     * through isHasCePing to skip its countdown; initData adds on every call, so the same issue
     * can appear more than once.
     */
    public static List<String> ceping = new ArrayList<>();
    public static boolean isHasCePing(String issue) {
        return ceping.contains(issue);
    }


    View btn_ceping_tijiao;
    KKSimpleRecycleView recycler_view;
    //任务编号
    String missionIssue;
    /**
     * Stays null until the question request succeeds, and the submit click returns early while it
     * is null.
     */
    Data_mission_evaluationpage data;
    /**
     * Never edited directly, only rebuilt from data on each radio change; it starts empty, so a
     * submit before any choice is rejected.
     */
    String selectStr = "";
    @Override
    public void initData() {
        // Concatenating with "" keeps the field a String even if getArgument hands back null, in
        // which case it becomes the text "null".
        missionIssue = "" + getArgument("missionIssue", missionIssue);
        titleTool.setTitle("任务测评");

        // The issue is recorded as soon as the page opens, before any answer is submitted.
        ceping.add(missionIssue);
        loadData();
        btn_ceping_tijiao.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                if(data == null)return;
                // The number of questions must equal the number of comma-separated pieces in
                // selectStr before anything is sent; an empty selectStr holds none.
                if(selectStr.isEmpty() || data.data.evaluationList.size() != selectStr.split(",").length){
                    CommonTool.showToast("请选择完成后再提交");
                    return;
                }
                showWaitingDialog("");
                Data_mission_completevideo.load(missionIssue, selectStr, new HttpUiCallBack<Data_mission_completevideo>() {
                    @Override
                    public void onSuccess(Data_mission_completevideo data) {
                        hideWaitingDialog();
                        // The parameter named data here shadows the field. Code 1 means passed and
                        // 2 means failed; any other code only hides the waiting dialog.
                        if(data.code == 1){
                            showDialogTongGuo();
                        }
                        if(data.code == 2){
                            showDialogNo();
                        }
                    }
                });
            }
        });
    }

    public void loadData() {
        Data_mission_evaluationpage.load(missionIssue, new HttpUiCallBack<Data_mission_evaluationpage>() {
            @Override
            public void onSuccess(Data_mission_evaluationpage data) {
                // On failure the field keeps its old value and no list is built.
                if(data.isDataOkAndToast()){
                    CePingFragment.this.data = data;
                    initListView(CePingFragment.this.data.data.evaluationList);
                }
            }
        });
    }

    /**
     * The beans are captured by the radio listeners, so a tap changes the same objects that
     * data.getSelect later reads.
     */
    public void initListView(final List<Data_mission_evaluationpage.DataBean.EvaluationListBean> evaluationList) {
        recycler_view.setDividerNormal(13);
        recycler_view.setData(evaluationList, R.layout.renwu_ceping_item, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int itemViewType, View convertView) {
                super.initData(position, itemViewType, convertView);

                final Data_mission_evaluationpage.DataBean.EvaluationListBean bean = evaluationList.get(position);

                setTextView(convertView, R.id.tv_ceping_title, bean.question);//题目
                RadioGroup group = convertView.findViewById(R.id.radio_group_ceping);
                // A recycled item view still holds the buttons of the question it showed before,
                // so they are cleared before this question's options are added.
                group.removeAllViews();
                //addRadio
                for(final Data_mission_evaluationpage.DataBean.EvaluationListBean.SelectBean selectBean : bean.select){
                    RadioButton radioButton = (RadioButton) LayoutInflaterTool.getInflater(20, R.layout.renwu_ceping_item_radiobtn).inflate();


                    setTextView(radioButton, selectBean.selVal);//内容
                    // Taking the checked state from the bean lets a recycled view show the user's
                    // earlier pick. It is set before the listener is attached, so restoring it
                    // does not fire the new listener.
                    radioButton.setChecked(selectBean.isChecked);//是否选中
                    radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            // Writes the state back to the bean, then recomputes selectStr from
                            // all questions rather than tracking only this one change.
                            selectBean.isChecked = isChecked;
                            selectStr = data.getSelect();
                            LogTool.s(selectStr);
                        }
                    });
                    group.addView(radioButton);
                }
            }
        });
    }

    @Override
    public void initListener() {

    }

    /**
     * A tap anywhere on the dialog's root view broadcasts success, finishes the host activity and
     * dismisses the dialog.
     */
    public void showDialogTongGuo(){
        View inflate = LayoutInflaterTool.getInflater(3, R.layout.renwu_ceping_dialog).inflate();
        final Dialog dialog = DialogTool.initNormalDialog(inflate, 0);
        dialog.show();
        UiTool.setTextView(inflate, R.id.tv_ceping_jieguo, "恭喜你，你的评测已通过！");
        loadImage(inflate, R.id.imgv_ceping, R.drawable.test_img_yes);
        inflate.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                //广播，刷新其他页面下
                BroadcastReceiverTool.sendAction(action_ceping_success);
                getActivity().finish();
                dialog.dismiss();
            }
        });
    }
    /**
     * The failure dialog only dismisses on tap, which leaves the quiz and its current choices in
     * place for another try.
     */
    public void showDialogNo(){
        View inflate = LayoutInflaterTool.getInflater(3, R.layout.renwu_ceping_dialog).inflate();
        final Dialog dialog = DialogTool.initNormalDialog(inflate, 0);
        dialog.show();
        UiTool.setTextView(inflate, R.id.tv_ceping_jieguo, "你的评测暂未通过，请重新评测");
        loadImage(inflate, R.id.imgv_ceping, R.drawable.test_img_no);
        inflate.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Factory that stores missionIssue in the arguments that initData reads back.
     */
    public static ParentFragment byData(String missionIssue){
        CePingFragment fragment = new CePingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("missionIssue", missionIssue);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Broadcast action name; ShiPingXueXiFragment binds to it so it can close its page after a
     * pass.
     */
    public static final String action_ceping_success = "action_ceping_success";

    @Override
    public int initContentViewId() {
        return R.layout.renwu_ceping;
    }
}
