/*
 * Shows one share mission and reports it once it has been shared. initData reads the mission id
 * from the arguments, hides the content and calls loadData. When the request succeeds, the
 * response is stored and initViews fills in either a product card or a poster, depending on
 * shareType. The share button sends the response's shareBean to ShareSdkTool. When the share
 * completes, the mission is reported to the server, this page reloads, and RenWuFragment is told
 * by broadcast to refresh its list. byData is how callers build the fragment with the mission id
 * it needs.
 */
package tjy.meijipin.shouye.renwu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

import tjy.meijipin.R;

import dortaro.common.Common;
import dortaro.common.DialogUtils;
import dortaro.common.ShareSdkTool;
import dortaro.http.HttpToolAx;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.CommonTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.clicp.RoundLinearLayoutSimple;

public class RenWuFenXiangFragment extends ParentFragment{
    String missionIssue;
    ImageView imgv_share;
    View btn_fenxiang;
    ImageView imgv_share_shangpin;
    RoundLinearLayoutSimple vg_share_shangpin;
    RoundLinearLayoutSimple vg_share_haibao;
    Data_mission_sharepage data_mission_sharepage;

    @Override
    public void initData() {
        Common.setStatusBarAlpha(getActivity());
        titleTool.setTitle("美吉品分享任务");
        titleTool.setTitleRightTv("说明", new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                DialogUtils.showTiShiWebDialog("分享朋友圈说明", HttpToolAx.getHtmlUrl("commonshtml/sharerulesapp.htm"),"确定",null);

            }
        });
        // The key must match the one byData writes, or the mission id sent to both requests will
        // be wrong.
        missionIssue = ""+getArgument("missionIssue",missionIssue);
        vg_share_shangpin.roundViewTool.setRoundCornerDp(15);
        vg_share_haibao.roundViewTool.setRoundCornerDp(10);
        //设置图片大小
        int W = CommonTool.getWindowSize().x - CommonTool.dip2px(35)*2;
        UiTool.setWH(imgv_share_shangpin,W,W);
        // The content stays hidden until a successful response reaches showContent in loadData.
        hideCotent();
        loadData();
    }
    public void loadData(){
        Data_mission_sharepage.load(missionIssue, new HttpUiCallBack<Data_mission_sharepage>() {
            @Override
            public void onSuccess(Data_mission_sharepage data) {
                // On a failed response the content stays hidden and the previous
                // data_mission_sharepage is kept.
                if(data.isDataOkAndToast()){
                    showContent();
                    // The field must be set before initViews runs, because initViews reads it and
                    // returns at once while it is null.
                    data_mission_sharepage=data;
                    initViews();
                }
            }
        });
    }

    public void initViews(){
        if(data_mission_sharepage==null)
        return;
        Data_mission_sharepage.DataBean.ShareMissionBean shareMission =data_mission_sharepage.data.shareMission;
        // The label joins the two numbers into fixed text. For example, shareNeed 2 and shareAward
        // 5 give "还需分享2次获得热度5".
        setTextView(parent,R.id.tv_share_desc,"还需分享"+shareMission.shareNeed+"次获得热度"+shareMission.shareAward);
        // shareType 0 shows the goods card with name, digest, cover and price. Any other value
        // shows only the poster image from shareMission.shareImage.
        if(shareMission.shareType==0){
            vg_share_shangpin.setVisibility(View.VISIBLE);

            UiTool.setTextView(parent,R.id.tv_shangpin_name,data_mission_sharepage.data.goods.name);
            UiTool.setTextView(parent,R.id.tv_shangpin_digest,data_mission_sharepage.data.goods.digest);
            loadImage(parent,R.id.imgv_share_shangpin,data_mission_sharepage.data.goods.coverImage);
            UiTool.setTextView(parent,R.id.tv_shangpin_jiage,Common.getPrice2RMB(data_mission_sharepage.data.goods.sellPrice));
        }else{
            vg_share_haibao.setVisibility(View.VISIBLE);

            loadImage(imgv_share, shareMission.shareImage);
        }
    }
    @Override
    public void initListener() {
        btn_fenxiang.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // The button does nothing until the page data has loaded and holds a shareBean to
                // share.
                boolean isfail=data_mission_sharepage==null || data_mission_sharepage.data.shareBean==null;
                if(isfail)
                return;
                ShareSdkTool.showShare(getContext(), "WechatMoments", data_mission_sharepage.data.shareBean, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // Only a completed share is reported, sending the mission id and the
                        // mission's shareTarget. When the report succeeds, loadData refreshes the
                        // remaining count on this page, and refresh() broadcasts so the mission
                        // list reloads from its first page.
                        Data_mission_sharesuccess.load(missionIssue, data_mission_sharepage.data.shareMission.shareTarget, new HttpUiCallBack<Data_mission_sharesuccess>() {
                            @Override
                            public void onSuccess(Data_mission_sharesuccess data_mission_sharesuccess) {
                                if(data_mission_sharesuccess.isDataOkAndToast()) {
                                    loadData();
                                    RenWuFragment.refresh();
                                }
                            }
                        });
                    }

                    // A failed or cancelled share sends no report, so the mission's progress is
                    // not changed.
                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
            }
        });
    }

    @Override
    public int initContentViewId() {
        return R.layout.renwu_fenxiang_shangpin;
    }
    /**
     * Stores the mission id under "missionIssue", the key initData reads back. The new fragment
     * has no data until its initData runs.
     */
    public static ParentFragment byData(String missionIssue){
        ParentFragment fragment = new RenWuFenXiangFragment();
        Bundle bundle=new Bundle();
        bundle.putString("missionIssue",missionIssue);
        fragment.setArguments(bundle);
        return fragment;
    }
}
