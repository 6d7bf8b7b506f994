/*
 * Shows the message center: one row per message category loaded from message/index, each with its
 * latest text, time, an unread badge and an icon. loadData fetches the summary on first show, on
 * pull-to-refresh and on every resume, and initList then rebinds the recycler. Tapping a row opens
 * the list screen that getXiaoXiType picks for its category. The static refreshMsgCountChange
 * broadcast lets open list screens refresh themselves.
 */
package tjy.meijipin.xiaoxi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.geren.liuyan.LiuYanFragment;

import dortaro.parent.ParentFragment;

import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;

public class XiaoXiZhongXinFragment extends ParentFragment {

    /**
     * Broadcast action name; XiaoXi_ListFragment binds it and calls autoRefresh on its refresh
     * layout when it arrives.
     */
    public static String msg_count_change = "msg_count_change";
    public static void refreshMsgCountChange(){
        BroadcastReceiverTool.sendAction(msg_count_change);
    }

    @Override
    public void initListener() {

    }

    @Override
    public int initContentViewId() {
        return R.layout.xiaoxi;
    }
    KKRefreshLayout refreshLayout;
    KKSimpleRecycleView recycler_view;

    @Override
    public void initData() {
        titleTool.setTitle("消息中心");
        // The summary is one unpaged list, so only pull-to-refresh is enabled and onLoadMore stays
        // empty.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
        loadData();
    }

    public void loadData(){
        Data_message_index.load(new HttpUiCallBack<Data_message_index>() {
            @Override
            public void onSuccess(Data_message_index data) {
                // The spinner stops before the result is checked, so a failed response still ends
                // the refresh and the old rows stay.
                refreshLayout.stopRefresh(null);
                if(data.isDataOkAndToast()){
                    initList(data.data);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen resumes, so unread counts that changed while a list or
        // detail screen was on top show up on return.
        loadData();
    }

    public void initList(List<Data_message_index.DataBean> data) {
        recycler_view.setData(data, R.layout.xiaoxi_zhongxin_item, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int viewType, View convertView) {
                super.initData(position, viewType, convertView);
                final Data_message_index.DataBean dataBean = data.get(position);
                final int type = dataBean.type;
                setTextView(convertView, R.id.tv_xiaoxi_zhongxin_title, dataBean.typeName);
                setTextView(convertView, R.id.tv_xiaoxi_new, dataBean.memberMessage);
                TextView tv_msg_count = (TextView) convertView.findViewById(R.id.tv_msg_count);
                setTextView(convertView, R.id.tv_xiaoxi_time, dataBean.messageTime);
                // A count of 0 hides the badge; any other value is shown as its decimal text, so
                // 12 gives "12".
                if (dataBean.notReadCount == 0) {
                    tv_msg_count.setVisibility(View.GONE);
                } else {
                    tv_msg_count.setVisibility(View.VISIBLE);
                    UiTool.setTextView(tv_msg_count, "" + dataBean.notReadCount);
                }
                // A new target fragment and icon are built on every bind; for a type getXiaoXiType
                // does not map, fragment is null and drawable is 0.
                XiaoXiType xiaoXiType = getXiaoXiType(type);
                bindFragmentBtn(convertView,xiaoXiType.fragment);
                ImageView imageView = (ImageView) convertView.findViewById(R.id.round_img_xiaoxi_zhongxin);
                imageView.setImageResource(xiaoXiType.drawable);
            }
        });
    }

    public static class XiaoXiType{
        public int drawable;
        public ParentFragment fragment;

    }

    /**
     * Maps a category code to the list screen to open and its icon, passing the code and row
     * layout through byData so the list requests the same type. Codes 3 and 5 share the
     * comment-and-like screen and layout and differ only in icon. Code 7 opens LiuYanFragment with
     * no arguments. Any other code, including 4, returns a holder with a null fragment and
     * drawable 0.
     */
    public static XiaoXiType getXiaoXiType(final int type){
        XiaoXiType xiaoXiType = new XiaoXiType();
        if (type == 0) {
            xiaoXiType.fragment = new XiaoXi_XiTong_ListFragment().byData(type,R.layout.xiaoxi_item);
            xiaoXiType.drawable = R.drawable.news_noise;
        }
        if (type == 1) {
            xiaoXiType.fragment = new XiaoXi_FuWu_ListFragment().byData(type,R.layout.xiaoxi_item);
            xiaoXiType.drawable = R.drawable.news_seivice;
        }
        if (type == 2) {
            xiaoXiType.fragment = new XiaoXi_HuoDong_ListFragment().byData(type,R.layout.xiaoxi_huodong_item);
            xiaoXiType.drawable = R.drawable.news_activity;
        }
        if (type == 3) {
            xiaoXiType.fragment = new XiaoXi_PingLun_DianZan_ListFragment().byData(type,R.layout.xiaoxi_pinglun_item);
            xiaoXiType.drawable = R.drawable.news_comment;
        }
        if (type == 5) {
            xiaoXiType.fragment = new XiaoXi_PingLun_DianZan_ListFragment().byData(type,R.layout.xiaoxi_pinglun_item);
            xiaoXiType.drawable = R.drawable.news_follow;
        }
        if (type == 6) {
            xiaoXiType.fragment = new XiaoXi_DaiFu_ListFragment().byData(type,R.layout.xiaoxi_daifu_item);
            xiaoXiType.drawable = R.drawable.news_pay;
        }
        if (type==7){
            xiaoXiType.fragment = new LiuYanFragment();
            xiaoXiType.drawable = R.drawable.news_note;
        }
        return xiaoXiType;
    }
}
