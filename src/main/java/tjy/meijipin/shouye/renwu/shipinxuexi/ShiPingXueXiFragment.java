/*
 * Shows a mission's video page in a web view and gates the button that leads to CePingFragment.
 * initData sets up back handling and the description dialog, then loadData fetches the mission,
 * loads its video URL and runs a one-second countdown on the button from missionSeconds. The
 * button stays disabled until that count reaches zero. A click opens the evaluation only when
 * missionExecute is 1 and otherwise shows missionExecuteDesc. The page also finishes itself when
 * CePingFragment broadcasts action_ceping_success.
 */
package tjy.meijipin.shouye.renwu.shipinxuexi;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import tjy.meijipin.R;

import dortaro.common.DialogUtils;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.webview.X5WebView;

public class ShiPingXueXiFragment extends ParentFragment {

    X5WebView webView;
    TextView btn_qu_ceping;
    String missionIssue = "";
    /**
     * Null until loading succeeds; while it is null, both the description dialog and the
     * evaluation click do nothing.
     */
    Data_mission_videopage data_mission_videopage;

    @Override
    public int initContentViewId() {
        setUseCacheView(false);
        return R.layout.shiping_xuexi_web;
    }

    @Override
    public void initData() {
        missionIssue = "" + getArgument("missionIssue", missionIssue);
        titleTool.setTitle("任务详情");
        titleTool.title_back_img.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // Back steps through the web view's history first and closes the activity only
                // from the first page.
                if(webView.canGoBack()){
                    webView.goBack();
                }else{
                    getActivity().finish();
                }
            }
        });
        titleTool.setTitleRightTv("任务说明", new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                if(data_mission_videopage != null){
                    // Shows the fetched missionDesc, so the dialog appears only after loading has
                    // succeeded.
                    DialogUtils.showTiShiGongGaoDialog("任务说明", data_mission_videopage.data.videoMission.missionDesc,
                            "知道了", null, "", null);
                }
            }
        });
        loadData();

        // Transparent, so the page background shows through.
        webView.setBackgroundColor(Color.TRANSPARENT);

        //测评通过后关闭本页
        BroadcastReceiverTool.bindAction(getActivity(), new BroadcastReceiverTool.BroadCastWork() {
            @Override
            public void run() {
                getActivity().finish();
            }
        }, CePingFragment.action_ceping_success);
    }
    //倒计时
    Runnable daojishi;
    public void loadData(){
        // Disabled first, so a reload locks the button again until its own countdown ends.
        btn_qu_ceping.setEnabled(false);
        Data_mission_videopage.load(missionIssue, new HttpUiCallBack<Data_mission_videopage>() {
            @Override
            public void onSuccess(Data_mission_videopage data) {
                if(data.isDataOkAndToast()){
                    data_mission_videopage = data;
                    webView.loadUrl(data_mission_videopage.data.videoMission.missionVideoUrl);


                    // Removes the earlier countdown so that a reload does not leave two runnables
                    // decrementing the same value.
                    if(daojishi != null)btn_qu_ceping.removeCallbacks(daojishi);

                    //如果已经测试过了 设成-1
                    if(CePingFragment.isHasCePing(missionIssue)){
                        // With -1, the first run of the countdown takes the else branch and
                        // enables the button at once.
                        data_mission_videopage.data.videoMission.missionSeconds = -1;
                    }

                    //倒计时
                    daojishi = new Runnable() {
                        @Override
                        public void run() {
                            // Decrements the field in the fetched data itself. For example, a
                            // value of 3 shows "3S去测评", "2S去测评" and "1S去测评" a second apart, then
                            // "去测评", and the button is enabled.
                            if(data_mission_videopage.data.videoMission.missionSeconds > 0){
                                UiTool.setTextView(btn_qu_ceping, data_mission_videopage.data.videoMission.missionSeconds + "S去测评");
                                data_mission_videopage.data.videoMission.missionSeconds--;
                                btn_qu_ceping.postDelayed(this, 1000);
                            }else{
                                UiTool.setTextView(btn_qu_ceping, "去测评");
                                btn_qu_ceping.setEnabled(true);
                            }
                        }
                    };
                    // post runs the first tick on the UI thread right away rather than after a
                    // one-second delay.
                    btn_qu_ceping.post(daojishi);
                }
            }
        });
    }
    @Override
    public void initListener() {

        btn_qu_ceping.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                if(data_mission_videopage == null)return;
                // Any value other than 1 shows the server's reason instead, and the ""
                // concatenation turns a null reason into the text "null".
                if(data_mission_videopage.data.missionExecute == 1){
                    //可以测评
                    CePingFragment.byData(missionIssue).go();
                }else{
                    DialogUtils.showTiShiDialog("提示", data_mission_videopage.data.missionExecuteDesc+"", "确定", null, null, null);
                }
            }
        });
    }

    //静态工厂：数据加载fragment
    public static ParentFragment byData(String missionIssue){
        ShiPingXueXiFragment fragment = new ShiPingXueXiFragment();
        Bundle bundle = new Bundle();
        bundle.putString("missionIssue", missionIssue);
        fragment.setArguments(bundle);
        return fragment;
    }
}
