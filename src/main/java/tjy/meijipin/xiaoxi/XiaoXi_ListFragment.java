/*
 * Base screen for one message category. It reads the category type and row layout from its
 * arguments, pages through message/list with a PageControl tied to the refresh layout, and binds
 * each loaded message through initItem. Subclasses override initItem to fill their own layout and
 * return the fragment a row tap should open, or null to attach no tap. Each msg_count_change
 * broadcast triggers an automatic refresh.
 */
package tjy.meijipin.xiaoxi;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import tjy.meijipin.R;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;

public class XiaoXi_ListFragment extends ParentFragment {

    public KKRefreshLayout refreshLayout;
    public KKSimpleRecycleView recycler_view;
    public int drawable = R.drawable.news_noise;
    public int itemLayout = R.layout.xiaoxi_item;
    public int type;

    public PageControl<Data_message_list.DataBean.MessagesBean.MsgBean> pageControl = new PageControl<>();
    @Override
    public void initData()
    {
        // byData must set the arguments before the fragment starts; without them type defaults to
        // 0 and the plain row layout is used. Subclasses that assign itemLayout after
        // super.initData override this value.
        type = getArgument("type", 0);
        itemLayout = getArgument("itemLayout",R.layout.xiaoxi_item);
        titleTool.setTitle("消息");

        // loadPageData receives the page number the refresh layout asks for and forwards it to
        // loadData.
        refreshLayout.bindLoadDataAndRefresh(pageControl, new KKRefreshLayout.LoadListDataInterface() {
            @Override
            public void loadPageData(int pageNum) {
                loadData(pageNum);
            }
        });
        BroadcastReceiverTool.bindAction(getActivity(), new BroadcastReceiverTool.BroadCastWork() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        },XiaoXiZhongXinFragment.msg_count_change);
    }

    public void loadData(int pageNum){
        Data_message_list.load(type,pageNum,pageControl.getPageSize(), new HttpUiCallBack<Data_message_list>() {
            @Override
            public void onSuccess(Data_message_list data) {
                // The page is stored only when the response is OK, but initList runs either way,
                // so a failed page redraws the messages already held.
                refreshLayout.stopRefresh(pageControl);
                if(data.isDataOkAndToast()){
                    pageControl.setCurrPageNum(data.data.messages.currPage, data.data.messages.resultList);
                }
                initList();
            }
        });
    }
    @Override
    public void initListener() {

    }

    /**
     * Default binding: the title, the time formatted by Common.getTime, and the content text
     * placed in a hidden view. The returned detail fragment carries this message.
     */
    public ParentFragment initItem(View itemView, Data_message_list.DataBean.MessagesBean.MsgBean bean){
        UiTool.setTextView(itemView, R.id.tv_xiaoxi_title, bean.title);
        UiTool.setTextView(itemView,R.id.tv_xiaoxi_time, Common.getTime(bean.time));
        TextView tv_xiaoxi_content= (TextView) itemView.findViewById(R.id.tv_xiaoxi_content);
        tv_xiaoxi_content.setVisibility(View.GONE);
        setTextView(tv_xiaoxi_content,bean.text);
        return XiaoXi_XiTong_DetailFragment.byData(bean);
    }


    public void initList() {
        // The whole list from getAllDatas is rebound after each load, and each row is looked up in
        // it by position.
        final List<Data_message_list.DataBean.MessagesBean.MsgBean> datas = pageControl.getAllDatas();
        recycler_view.setData(datas, itemLayout, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int viewType, View convertView) {
                super.initData(position, viewType, convertView);
                final Data_message_list.DataBean.MessagesBean.MsgBean bean = datas.get(position);
                // A tap listener is set only when initItem returns a fragment; subclasses that
                // return null keep whatever click handling they set themselves.
                ParentFragment parentFragment = initItem(convertView,bean);
                if (parentFragment != null) {
                    convertView.setOnClickListener(new KKViewOnclickListener() {
                        @Override
                        public void onClickKK(View v) {
                            if (parentFragment != null)
                                parentFragment.go();
                        }
                    });
                }
            }
        });
    }

    /**
     * Stores the category and row layout as arguments and returns this, so callers can chain
     * construction as getXiaoXiType does.
     */
    public XiaoXi_ListFragment byData(int type,int itemLayout){
        Bundle args = new Bundle();
        args.putInt("type",type);
        args.putInt("itemLayout",itemLayout);
        setArguments(args);
        return this;
    }

    @Override
    public int initContentViewId() {
        return R.layout.xiaoxi;
    }

}
