/*
 * Shows the user's past draws in a paged pull-to-refresh list. KK_refresh asks loadPageData for a
 * page, the response's currPage and resultList are merged into pageControl, and all pages loaded
 * so far are rebound to the list. Rows whose type is 0 and state is 1 show a details marker and
 * open the order details for their orderSerial.
 */
package tjy.meijipin.geren.zhuanpan;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.geren.dingdan.WoDeDingDanXiangQingFragment;

import dortaro.parent.ParentFragment;

import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.StatusBarTool;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;
import utils.kkutils.ui.zhuanpan.ZhuanPanViewWithText;

/**
 * 转盘记录
 */
public class ZhuanPanJiLuFragment extends ParentFragment {

    @Override
    public int initContentViewId() {
        return R.layout.zhuanpan_jilu;
    }

    @Override
    public void initListener() {

    }

    ZhuanPanViewWithText zhuanpan;
    KKRefreshLayout KK_refresh;
    KKSimpleRecycleView recycler_view;

    /**
     * Accumulates every loaded page; its page size is sent with each request.
     */
    PageControl<Data_lottery_index.DataBean.MemberLotteryDetail> pageControl = new PageControl<>();

    @Override
    public void initData() {
        StatusBarTool.setStatusBarColor(getActivity(), getResources().getColor(R.color.touming), false, true);
        titleTool.setTitleRight(0, null);
        titleTool.setTitle(" ");
        titleTool.hideLine();
        KK_refresh.bindLoadDataAndRefresh(pageControl, new KKRefreshLayout.LoadListDataInterface() {
            @Override
            public void loadPageData(int pageNum) {
                Data_lottery_lotterydetails.load(pageNum, pageControl.getPageSize(), new HttpUiCallBack<Data_lottery_lotterydetails>() {
                    @Override
                    public void onSuccess(Data_lottery_lotterydetails data) {
                        // The refresh indicator stops before the status check, so it also ends on
                        // an error response.
                        KK_refresh.stopRefresh(pageControl);
                        if (data.isDataOkAndToast()) {
                            pageControl.setCurrPageNum(data.data.currPage, data.data.resultList);
                        }
                        // Rebinding runs even after an error and shows whatever pages pageControl
                        // already holds.
                        initList(pageControl.getAllDatas());
                    }
                });
            }
        });
    }

    public void initList(final List<Data_lottery_index.DataBean.MemberLotteryDetail> allDatas) {
        recycler_view.setData(allDatas, R.layout.zhuanpan_jilu_item, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int currentPosition, int viewType, View view) {
                super.initData(currentPosition, viewType, view);
                final Data_lottery_index.DataBean.MemberLotteryDetail memberLotteryDetail = allDatas.get(currentPosition);
                setTextView(view, R.id.tv_zhuanpan_jiangpin, memberLotteryDetail.getDes());
                setTextView(view, R.id.tv_zhuanpan_time, memberLotteryDetail.time);
                TextView tv_zhuanpan_state = (TextView) view.findViewById(R.id.tv_zhuanpan_state);
                setTextView(tv_zhuanpan_state, memberLotteryDetail.stateName);
                // State 1 is drawn in tv_h1, every other state in index_hongse.
                if (memberLotteryDetail.state == 1) {
                    UiTool.setTextColor(tv_zhuanpan_state, R.color.tv_h1);
                } else {
                    UiTool.setTextColor(tv_zhuanpan_state, R.color.index_hongse);
                }
                // Any listener is cleared first, because a reused row view may still carry the
                // click from an earlier type 0, state 1 row.
                view.setOnClickListener(null);
                TextView tv_zhuanpan_xiangqing = (TextView) view.findViewById(R.id.tv_zhuanpan_xiangqing);
                // Only rows with type 0 and state 1 get the marker and the click to order details;
                // all others hide the marker.
                if (memberLotteryDetail.type == 0 && memberLotteryDetail.state == 1) {
                    tv_zhuanpan_xiangqing.setVisibility(View.VISIBLE);
                    view.setOnClickListener(new KKViewOnclickListener() {
                        @Override
                        public void onClickKK(View view) {
                            WoDeDingDanXiangQingFragment.byData(memberLotteryDetail.orderSerial).go();
                        }
                    });
                } else {
                    tv_zhuanpan_xiangqing.setVisibility(View.GONE);
                }
            }
        });
    }
}
