/*
 * Shows the orders placed in one draw period, opened with that period's summary bean via byData.
 * initData reads the bean, titles the screen with its issue, and binds paged loading of
 * Data_active_detail for that issue. Each response may replace the summary bean and adds its page
 * to pageControl, after which the whole list is rebound through the static initListView.
 * initListView picks, per position, a summary header row, one of the top three prize rows, or an
 * ordinary order row. The shown/ended flags let the same list be drawn with or without a header.
 */
package tjy.meijipin.gouwuquan.choujiang;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.denglu.Data_login;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;

public class QuGouLiShi_ShangYiQiWithTitleFragment extends ParentFragment {
    KKRefreshLayout KK_refresh;
    KKSimpleRecycleView recycler_view;
    /**
     * Period summary read by the header row; it starts as the fragment argument and is replaced
     * whenever a response carries an active object.
     */
    QuGouMsgData.DataBean.ContentBean.ActiveDetailBean activeDetailBean;
    PageControl<Data_active_detail.DataBean.OrdersBean.QuGouOrderBean> pageControl = new PageControl<Data_active_detail.DataBean.OrdersBean.QuGouOrderBean>();

    @Override
    public int initContentViewId() {
        return R.layout.qugou_lishi_with_title;
    }

    @Override
    public void initData() {
        // The default passed here is still null, so the bean must have been put into the arguments
        // (as byData does), because issue is read on the next line.
        activeDetailBean = getArgument("activeDetailBean", activeDetailBean);
        titleTool.setTitle("第"+activeDetailBean.issue+"期");
        KK_refresh.bindLoadDataAndRefresh(pageControl, new KKRefreshLayout.LoadListDataInterface() {
            @Override
            public void loadPageData(int pageIndex) {
                Data_active_detail.load(activeDetailBean.issue, pageIndex, pageControl.getPageSize(), new HttpUiCallBack<Data_active_detail>() {
                    @Override
                    public void onSuccess(Data_active_detail data_active_detail) {
                        // Stopped before the result check so the refresh indicator also ends on a
                        // failed response.
                        KK_refresh.stopRefresh(pageControl);
                        if (data_active_detail.isDataOkAndToast()) {
                            if (data_active_detail.data.active != null) {
                                activeDetailBean = data_active_detail.data.active;
                            }
                            pageControl.setCurrPageNum(data_active_detail.data.orders.currPage, data_active_detail.data.orders.resultList);
                        }
                        // Runs even when the response was not OK, redrawing whatever pageControl
                        // already holds, always with both the ended and header flags on.
                        initListView(true,true,recycler_view,activeDetailBean,pageControl.getAllDatas());
                    }
                });
            }
        });
    }

    /**
     * isEnd sets the text shown for order rows without a bonus and, when there is no header,
     * whether the first three rows use the prize layout. showTitle adds a header row at position
     * 0.
     */
    public static void initListView(boolean isEnd,boolean showTitle,KKSimpleRecycleView recycler_view,QuGouMsgData.DataBean.ContentBean.ActiveDetailBean activeDetailBean,List<Data_active_detail.DataBean.OrdersBean.QuGouOrderBean> allDatas) {
        // offset of the first order row (the title row takes position 0 when shown)
        int offset = 0;
        if(showTitle){
            offset=1;
            // A placeholder bean goes in at index 0 so positions and list indexes still match, and
            // allDatas.get(position) works for the header row. The insert changes the list the
            // caller passed in.
            allDatas.add(0,new Data_active_detail.DataBean.OrdersBean.QuGouOrderBean());
        }
        // getItemViewType returns these by index (0 header, 1 prize, 2 order), so their order
        // matters.
        int[] types = new int[]{R.layout.gouwuquan_qugou_item_tongji, R.layout.gouwuquan_qugou_item_dajiang, R.layout.gouwuquan_qugou_qishu_item};
        // Copied because offset is reassigned, and the anonymous adapter can only capture
        // effectively final locals.
        int finalOffset = offset;
        recycler_view.setData(allDatas, types, types, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int viewType, View itemView) {
                super.initData(position, viewType, itemView);
                Data_active_detail.DataBean.OrdersBean.QuGouOrderBean bean = allDatas.get(position);
                if (viewType == R.layout.gouwuquan_qugou_item_tongji) {
                    UiTool.setTextView(itemView, R.id.tv_qugou_lishi_top_qishu, activeDetailBean.issue + "期");
                    UiTool.setTextView(itemView, R.id.tv_qugou_lishi_top_jine, "奖池" + Common.getPrice2RMB(activeDetailBean.poolBonus));
                    UiTool.setTextView(itemView, R.id.tv_qugou_lishi_top_chishu, "投注" + activeDetailBean.sum + "次");
                }
                if (viewType == R.layout.gouwuquan_qugou_item_dajiang) {
                    // finalOffset makes the three crowns start after the header. With a header,
                    // positions 1, 2 and 3 get crowns 1, 2 and 3; without one, positions 0, 1 and
                    // 2 do. A prize row at any other position keeps its recycled background.
                    if (position == finalOffset) {
                        itemView.findViewById(R.id.vg_qugou_dajiang).setBackgroundResource(R.drawable.drawable_qugou_item_dajiang_1);
                        ParentFragment.loadImage(itemView, R.id.imgv_qugou_dajiang, R.drawable.qugo_crown01);
                    } else if (position == finalOffset + 1) {
                        itemView.findViewById(R.id.vg_qugou_dajiang).setBackgroundResource(R.drawable.drawable_qugou_item_dajiang_2);
                        ParentFragment.loadImage(itemView, R.id.imgv_qugou_dajiang, R.drawable.qugo_crown02);
                    } else if (position == finalOffset + 2) {
                        itemView.findViewById(R.id.vg_qugou_dajiang).setBackgroundResource(R.drawable.drawable_qugou_item_dajiang_3);
                        ParentFragment.loadImage(itemView, R.id.imgv_qugou_dajiang, R.drawable.qugo_crown03);
                    }
                    UiTool.setTextView(itemView, R.id.tv_qugou_dingdan_chishu, "TA该期投入" + bean.sum + "次");
                    UiTool.setTextView(itemView, R.id.tv_qugou_dingdan_jiangjin, Common.getPrice2RMB(bean.bonus));
                }
                if (viewType == R.layout.gouwuquan_qugou_qishu_item) {
                    // Highlights rows whose phone equals the logged-in user's phone. bean.phone is
                    // read directly, so ordinary rows need a non-null phone.
                    if(bean.phone.equals(Data_login.getLoginBaseInfo().phone)){
                        itemView.findViewById(R.id.vg_qugou_dingdan_item).setBackgroundResource(R.drawable.drawable_qugou_item);
                    }else{
                        itemView.findViewById(R.id.vg_qugou_dingdan_item).setBackgroundResource(0);
                    }
                    TextView view = itemView.findViewById(R.id.tv_qugou_dingdan_jiangjin);
                    // Reset on every bind because a recycled view may still carry the red color
                    // set in the "+1" branch below.
                    UiTool.setTextColor(view, R.color.tv_h2);
                    String s ;
                    // With a bonus of 5, the bonus text is shown. With no bonus in an ended
                    // period, the fixed issued text is shown. Otherwise "+1张" is shown in red.
                    if(bean.bonus>0){
                       s = "奖金"+ Common.getPrice2RMB(bean.bonus);
                    }else if(isEnd){
                        s = "提货券已发放";
                    }else{
                        UiTool.setTextColor(view, R.color.hongse);
                        s = "+1张";
                    }
                    UiTool.setTextView(view,s);
                }
                // Runs for every row type, including the header, whose placeholder bean supplies
                // default field values.
                UiTool.setTextView(itemView, R.id.tv_qugou_dingdan_phone, Common.getPhone(bean.phone));
                UiTool.setTextView(itemView, R.id.tv_qugou_dingdan_time, bean.time);
            }

            @Override
            public int getItemViewType(int position) {
                // With a header: position 0 is the header, 1–3 are prize rows, and 4 onward are
                // order rows. Without one, an ended period gives prize rows at 0–2; an unfinished
                // period gives only order rows.
                if(showTitle){
                    if (position == 0) {
                        return types[0];
                    } else if (position < 4) {
                        return types[1];
                    } else {
                        return types[2];
                    }
                }else{
                    if(isEnd){
                        if (position < 3) {
                            return types[1];
                        } else {
                            return types[2];
                        }
                    }else{
                        return types[2];
                    }
                }
            }
        });

    }

    public static ParentFragment byData(QuGouMsgData.DataBean.ContentBean.ActiveDetailBean activeDetailBean){
        Bundle bundle = new Bundle();
        // The key must match the "activeDetailBean" name read in initData, and the bean must be
        // Serializable for putSerializable.
        bundle.putSerializable("activeDetailBean",activeDetailBean);
        ParentFragment fragment = new QuGouLiShi_ShangYiQiWithTitleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initListener() {

    }

}
