/*
 * Lists the user's coupon purchase orders page by page. Each page response is added to
 * pageControl, and the whole list is rebound through initList. Each row shows order lines built
 * with MingXiItem and a state label colored by state. A cancel button on open orders asks for
 * confirmation, then sends the order serial to the cancel endpoint. A successful cancel triggers a
 * list refresh so the new state appears.
 */
package tjy.meijipin.gouwuquan.gouwuquan;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.gouwuquan.MingXiItem;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.CommonTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.dialog.DialogTool;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;

public class GouWuQuanDingDanListFragment extends ParentFragment {
    KKRefreshLayout KK_refresh;
    KKSimpleRecycleView recycler_view;
    PageControl<Data_coupon_couponorder.DataBean.ResultListBean> pageControl = new PageControl<>();

    @Override
    public int initContentViewId() {
        return R.layout.gouwuquan_jilu_list;
    }

    @Override
    public void initData() {
        titleTool.hideTitle(false);

        KK_refresh.bindLoadDataAndRefresh(pageControl, new KKRefreshLayout.LoadListDataInterface() {
            @Override
            public void loadPageData(int pageIndex) {
                Data_coupon_couponorder.load(pageIndex, pageControl.getPageSize(), new HttpUiCallBack<Data_coupon_couponorder>() {
                    @Override
                    public void onSuccess(Data_coupon_couponorder data_coupon_couponorder) {
                        // Stopped before the result check so the indicator ends even when the
                        // response is rejected.
                        KK_refresh.stopRefresh(pageControl);
                        if (data_coupon_couponorder.isDataOkAndToast()) {
                            pageControl.setCurrPageNum(data_coupon_couponorder.data.currPage, data_coupon_couponorder.data.resultList);
                            // The list is rebuilt only for OK responses; a failed page leaves the
                            // current rows in place.
                            initList(pageControl.getAllDatas());
                        }
                    }
                });
            }
        });

    }

    public void initList(List<Data_coupon_couponorder.DataBean.ResultListBean> allDatas) {
        // Called for every loaded page, since initList runs once per response.
        recycler_view.setDividerNormal(10);
        recycler_view.setData(allDatas, R.layout.gouwuquan_jilu_list_item, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int viewType, View itemView) {
                super.initData(position, viewType, itemView);
                // Forced visible here; the detail tab, which uses the same item layout, never sets
                // this area.
                itemView.findViewById(R.id.vg_gouwuquan_control).setVisibility(View.VISIBLE);
                Data_coupon_couponorder.DataBean.ResultListBean bean = allDatas.get(position);
                List<MingXiItem> items2 = new ArrayList();
                MingXiItem.addItem(items2, "订单号", bean.serial, 0);

                MingXiItem.addItem(items2, "面值", Common.getPrice2RMB(bean.couponFacevalue), 0);
                MingXiItem.addItem(items2, "购买数量", "" + bean.couponCount + " 张", 0);
                // Shows how many coupons have been traded: bought minus remaining. For example, 10
                // bought with 3 remaining shows "7张", in the highlight color.
                MingXiItem.addItem(items2, "已成交数量", (bean.couponCount - bean.couponRemain) + "张", R.color.index_hongse);
                MingXiItem.addItem(items2, "订单时间", bean.time, 0);
                MingXiItem.addItems(itemView, items2);

                TextView view = itemView.findViewById(R.id.tv_gouwuquan_order_state);
                setTextView(view, bean.stateName);

                // States 0 and -1 share the same grey, 1 and 2 each get their own color, and the
                // label text comes from the server's stateName.
                if (bean.state == 0) {
                    view.setTextColor(Color.parseColor("#999999"));
                }
                if (bean.state == 1) {
                    view.setTextColor(Color.parseColor("#E6671A"));
                }
                if (bean.state == 2) {
                    view.setTextColor(Color.parseColor("#71B247"));
                }
                if (bean.state == -1) {
                    view.setTextColor(Color.parseColor("#999999"));
                }

                //0 未成交 1 部分成交 2全部成交 -1 已撤销

                View cancelButton = itemView.findViewById(R.id.btn_gouwuquan_order_chexiao);
                // Set on both branches because rows are recycled; a hidden button from a finished
                // order must not stay hidden for an open one.
                if (bean.state == 0 || bean.state == 1) {
                    cancelButton.setVisibility(View.VISIBLE);
                } else {
                    cancelButton.setVisibility(View.GONE);
                }
                // Replaced on every bind so the click always acts on this position's bean, not on
                // the one a recycled view showed before.
                cancelButton.setOnClickListener(new KKViewOnclickListener() {
                    @Override
                    public void onClickKK(View view) {
                        DialogTool
                                .initNormalQueDingDialog("", "是否撤销此订单?", "撤销", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The waiting dialog is hidden again in onSuccess, before
                                        // the result is checked.
                                        showWaitingDialog("");
                                        Data_coupon_cancelcouponorder
                                                .load(bean.serial, new HttpUiCallBack<Data_coupon_cancelcouponorder>() {
                                                    @Override
                                                    public void onSuccess(Data_coupon_cancelcouponorder data_coupon_cancelcouponorder) {
                                                        hideWaitingDialog();
                                                        if (data_coupon_cancelcouponorder.isDataOkAndToast()) {
                                                            CommonTool.showToast("撤销成功");
                                                            // Reloads the list so the cancelled order's new
                                                            // state and hidden button appear.
                                                            KK_refresh.autoRefresh();
                                                        }
                                                    }
                                                });
                                    }
                                }, "取消").show();
                    }
                });
            }
        });

    }


}
