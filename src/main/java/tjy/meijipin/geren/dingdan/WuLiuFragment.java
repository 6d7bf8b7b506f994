/*
 * Shows the courier trace for one order. initData prints the carrier and tracking number from the
 * passed OrderBean at once, then loadData requests the trace for that tracking number. On success
 * the carrier name is replaced by the response's expName, and initViews fills the status line and
 * a timeline. Each timeline row is styled by position: the first is checked and red with a top
 * cap, and the last drops its connecting line and shows a bottom cap, so a single entry gets both
 * caps and no line.
 */
package tjy.meijipin.geren.dingdan;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

import tjy.meijipin.R;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.ui.KKSimpleRecycleView;

public class WuLiuFragment extends ParentFragment {
    KKSimpleRecycleView recycler_view;
    Data_order_detail.OrderBean orderBean;

    @Override
    public void initData() {
        titleTool.setTitle("物流跟踪");
        Common.setStatusBarAlpha(getActivity());
        // Falls back to an empty bean so the field reads below do not dereference null when no
        // bean was passed.
        orderBean = getArgument("orderBean", new Data_order_detail.OrderBean());
        setTextView(parent, R.id.tv_wuliu_gongsi, "承运公司：" + orderBean.logCompanyDesc);
        setTextView(parent, R.id.tv_wuliu_danhao, "运单号：" + orderBean.logOrder);

        loadData();
    }

    public void loadData() {
        // The request is keyed only by the tracking number stored on the order bean.
        Data_order_courier.load(orderBean.logOrder, "", new HttpUiCallBack<Data_order_courier>() {
            @Override
            public void onSuccess(Data_order_courier bean) {
                if (bean.isDataOkAndToast()) {
                    // The carrier name from the response replaces the one taken from the order.
                    setTextView(parent, R.id.tv_wuliu_gongsi, "承运公司：" + bean.data.expName);
                    initViews(bean);
                }
            }
        });
    }


    public void initViews(final Data_order_courier bean) {
        setTextView(parent, R.id.tv_wuliu_zhuangtai, "物流状态：" + bean.data.deliverystatus);

        final List<Data_order_courier.DataBean.ListBean> list = bean.data.list;
        // Rows are read from this same list reference, which also gives the size used to find the
        // last row.
        recycler_view.setData(list, R.layout.wuliu_item, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int viewType, View view) {
                super.initData(position, viewType, view);
                Data_order_courier.DataBean.ListBean listBean = list.get(position);
                CompoundButton checkBox = (CompoundButton) view.findViewById(R.id.cb_wuliu);
                TextView tv_wuliu_title = (TextView) view.findViewById(R.id.tv_wuliu_title);
                TextView tv_wuliu_time = (TextView) view.findViewById(R.id.tv_wuliu_time);
                WuLiuFragment.this.setTextView(tv_wuliu_title, listBean.status);
                WuLiuFragment.this.setTextView(tv_wuliu_time, listBean.time);
                View line = view.findViewById(R.id.line_wuliu);
                View v_wuliu_top = view.findViewById(R.id.v_wuliu_top);
                View v_wuliu_bottom = view.findViewById(R.id.v_wuliu_bottom);
                // Both caps are reset on every bind, and the else branches below reset check
                // state, colour and line, so recycled rows never keep another position's styling.
                v_wuliu_top.setVisibility(View.GONE);
                v_wuliu_bottom.setVisibility(View.GONE);
                // the newest entry is on top and highlighted
                if (position == 0) {
                    v_wuliu_top.setVisibility(View.VISIBLE);
                    checkBox.setChecked(true);
                    UiTool.setTextColor(tv_wuliu_title, R.color.index_hongse);
                    UiTool.setTextColor(tv_wuliu_time, R.color.index_hongse);
                } else {
                    checkBox.setChecked(false);
                    UiTool.setTextColor(tv_wuliu_title, R.color.tv_h3);
                    UiTool.setTextColor(tv_wuliu_time, R.color.tv_h3);
                }

                // In a list of 4 entries, position 3 is the last: its line is hidden and the
                // bottom cap shown.
                if (position == list.size() - 1) {
                    line.setVisibility(View.GONE);
                    v_wuliu_bottom.setVisibility(View.VISIBLE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    /**
     * Only the bean is passed, as a Serializable, and its logOrder drives the trace request.
     */
    public static ParentFragment byData(Data_order_detail.OrderBean orderBean) {
        ParentFragment parentFragment = new WuLiuFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderBean", orderBean);
        parentFragment.setArguments(bundle);
        return parentFragment;
    }

    @Override
    public void initListener() {

    }

    @Override
    public int initContentViewId() {
        return R.layout.wuliu;
    }
}
