/*
 * Shows the task list with pull-to-refresh and paging. KK_refresh asks for pages through
 * loadDataImp, which passes each response to pageControl and rebuilds the list from
 * pageControl.getAllDatas(). The list always starts with a header row showing the remaining
 * balance (tRemain), followed by one row per mission. Tapping a mission row opens
 * RenWuFenXiangFragment or ShiPingXueXiFragment, depending on missionType. Login changes,
 * refresh() and CePingFragment.action_ceping_success all restart loading from the page that
 * pageControl.init() returns.
 */
package tjy.meijipin.shouye.renwu;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.denglu.Data_login;
import tjy.meijipin.shouye.renwu.shipinxuexi.CePingFragment;
import tjy.meijipin.shouye.renwu.shipinxuexi.ShiPingXueXiFragment;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.common.CollectionsTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;
import utils.kkutils.ui.recycleview.RecycleViewTool;

public class RenWuFragment extends ParentFragment {
    PageControl<Data_mission_missiondata.DataBean.MissionListBean.ResultListBean> pageControl =new PageControl<>();
    KKSimpleRecycleView recycler_view;
    KKRefreshLayout KK_refresh;
    Data_mission_missiondata data;
    @Override
    public void initData() {

        // The refresh layout decides which page to request and calls loadPageData. Both pull-down
        // and load-more go through loadDataImp.
        KK_refresh.bindLoadDataAndRefresh(pageControl, new KKRefreshLayout.LoadListDataInterface() {
            @Override
            public void loadPageData(int pageNum) {
                    loadDataImp(pageNum);
            }
        });

        //刷新
        BroadcastReceiverTool.bindAction(getActivity(), new BroadcastReceiverTool.BroadCastWork() {
            @Override
            public void run() {
                // Any of the three actions below triggers this reload, so a login change, a
                // reported share or a finished test all update the list.
                loadDataImp(pageControl.init());
            }
        },Data_login.action_login_change,action_refresh_renwu,CePingFragment.action_ceping_success);
    }
    public static String action_refresh_renwu="action_refresh_renwu";
    /**
     * This is static, so other screens can ask for a reload without holding this fragment.
     * RenWuFenXiangFragment calls it after a share is reported.
     */
    public static void refresh(){
        BroadcastReceiverTool.sendAction(action_refresh_renwu);
    }
    @Override
    public void initListener() {

    }

    @Override
    public int initContentViewId() {
        return R.layout.renwu;
    }

    public void loadDataImp(int page){
        Data_mission_missiondata.load(page,pageControl.getPageSize(), new HttpUiCallBack<Data_mission_missiondata>() {
            @Override
            public void onSuccess(Data_mission_missiondata data_mission_missiondata) {
                // Refreshing is stopped before the result is checked, so the loading indicator
                // ends even when the response is not OK.
                KK_refresh.stopRefresh(pageControl);
                if(data_mission_missiondata.isDataOkAndToast()) {
                    data=data_mission_missiondata;
                    // The list shown is whatever pageControl holds after merging this page at
                    // currPage. A failed response leaves both data and the list unchanged.
                    pageControl.setCurrPageNum(data.data.MissionList.currPage,data.data.MissionList.resultList);
                    initListView(pageControl.getAllDatas());
                }

            }
        });
    }

    /**
     * 初始化ListView
     */
    public void initListView(List<Data_mission_missiondata.DataBean.MissionListBean.ResultListBean> list){
        // The list is untyped because slot 0 holds an empty ResultListBean that only reserves the
        // header row. Every mission therefore sits one position after its index in list.
        final List datas=new ArrayList();
        datas.add(new Data_mission_missiondata.DataBean.MissionListBean.ResultListBean());
        if(CollectionsTool.NotEmptyList(list)){
            datas.addAll(list);
        }
        recycler_view.setDividerDp(13,0);
        // The layout ids also serve as view type ids, so initData can branch on type directly.
        int datalayouts[]={R.layout.renwu_top,R.layout.renwu_item};
        recycler_view.setData(datas, datalayouts, datalayouts, new KKSimpleRecycleView.KKRecycleAdapter(){
            @Override
            public void initData(int position, int type, View cellView) {
                super.initData(position, type, cellView);

                // Rows are recycled, so any click listener left from a previous mission is cleared
                // first. A row whose missionType is neither 0 nor 1 then stays unclickable.
                cellView.setOnClickListener(null);
                if(type==R.layout.renwu_top){
                    if(data!=null) {
                        // The header is filled only when a response has been stored in data.
                        setTextView(cellView, R.id.tv_renwu_redu, Common.getPrice2C(data.data.tRemain));
                    }
                }else{
                    // Only the last row shows the bottom line. For example, 3 missions give
                    // datas.size() 4, so only position 3 shows it.
                    if(position==datas.size()-1){
                      cellView.findViewById(R.id.line_renwu_item_bottom).setVisibility(View.VISIBLE);
                    }else cellView.findViewById(R.id.line_renwu_item_bottom).setVisibility(View.GONE);
                    final Data_mission_missiondata.DataBean.MissionListBean.ResultListBean resultListBean = (Data_mission_missiondata.DataBean.MissionListBean.ResultListBean) datas.get(position);
                    setTextView(cellView, R.id.tv_renwu_name,resultListBean.missionName );
                    setTextView(cellView, R.id.tv_renwu_jiangli,Common.getPrice2C(resultListBean.missionAward ));
                    loadImage(cellView,R.id.imgv_renwu,resultListBean.missionImage );
                    TextView tv_renwu_yiwancheng=cellView.findViewById(R.id.tv_renwu_yiwancheng);
                        // The flag is reset on every bind before the check, so a recycled row does
                        // not keep "completed" from another mission. It is shown only when
                        // missionState is 1.
                        tv_renwu_yiwancheng.setVisibility(View.INVISIBLE);
                    if(resultListBean.missionState==1){
                        tv_renwu_yiwancheng.setVisibility(View.VISIBLE);
                    }
                    // missionType 0 opens the share mission page. missionType 1 opens the video
                    // study page for the same missionIssue.
                    if(resultListBean.missionType==0){
                        bindFragmentBtn(cellView,RenWuFenXiangFragment.byData(resultListBean.missionIssue ));
                    }else if(resultListBean.missionType==1){
                        cellView.setOnClickListener(new KKViewOnclickListener() {
                            @Override
                            public void onClickKK(View v) {
                                    ShiPingXueXiFragment.byData(resultListBean.missionIssue ).go();
                            }
                        });
                    }

                }

            }
            @Override
            public int getItemViewType(int position) {
                // Only position 0 uses the header layout. Every other position is a mission row.
                if(position==0) {
                    return datalayouts[0];
                }
                else {
                    return datalayouts[1];
                }
            }
        });
    }

    /**
     * 瀑布流初始化
     */
    public void initRecycle(){
        // Sets up a two-column grid. The decoration below places the columns with negative
        // offsets.
        RecycleViewTool.initRecycleViewGrid(recycler_view, 2, 1,
                0, null,new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // The spacing is negative, so items are pulled together rather than pushed
                        // apart.
                        int space=-CommonTool.dip2px(10);
                        try {
                            int position = parent.getChildAdapterPosition(view);
                            int count=parent.getAdapter().getItemCount();
                            // The header is taken out of the count first, so the header gets a
                            // position of -1 and zero offsets.
                            position -=1;
                            count -=1;
                            RecycleViewTool.isLastLine(count, position, 2);
                            //item==0设置默认值
                            if(position<0){
                                outRect.set(0,0,0,0);
                            }else {
                                // Adding one back means the parity is that of the adapter
                                // position. For example, with space = -30px, adapter position 1
                                // gets top -30 and right -15, while adapter position 2 gets left
                                // -15 and top -30.
                                position+=1;
                                if (position % 2 == 1) {//奇数
                                    outRect.set(0, space, space / 2, 0);
                                } else if (position % 2 == 0) {//偶数
                                    outRect.set(space / 2, space, 0, 0);
                                }

                            }

                        }catch (Exception e){
                            // Any exception is logged, and the offsets keep whatever
                            // super.getItemOffsets set.
                            LogTool.ex(e);
                        }
                    }
                });

    }

}
