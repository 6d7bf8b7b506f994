/*
 * Shows a paged list of orders filtered by a state number and an OrderTypeEnum, and shares its
 * row-binding code with the order detail screen. initData reads the arguments and binds the
 * pull-to-refresh layout to a PageControl whose pages come from Data_order_list.load. After each
 * successful page it rebuilds the recycler from everything the page control holds. Loading is
 * bound at once only for the state 5 normal-order list, which also gets a title; other instances
 * wait until setUserVisibleHint reports them visible and then rerun initData. Each row is filled
 * by the static initItem, which builds an OrderControl for the status text and action buttons and,
 * for store-merchant orders, lets initBianLiDianShangHu override them.
 */
package tjy.meijipin.geren.dingdan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.shouye.bianlidian.bianlidianguanli.BianLiDianGuanLiShouQianFragment;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;

public class WoDeDingDanListFragment extends ParentFragment {
    /**
     * Order state sent with the list request; 5 together with a normal order type marks the list
     * that is titled and initialised eagerly.
     */
    public int state;
    /**
     * initData binds the refresh layout only when this is true; it is set either by the eager case
     * or on first visibility.
     */
    boolean init = false;
    OrderTypeEnum orderTypeEnum;

    @Override
    public void initData() {
        state = getArgument("state", 0);
        orderTypeEnum = getArgument("orderTypeEnum", OrderTypeEnum.normalOrder);
        // Only this combination titles the screen and loads immediately; every other combination
        // hides the title and defers loading until the fragment becomes visible.
        if (state == 5 && orderTypeEnum == OrderTypeEnum.normalOrder) {
            titleTool.setTitle("售后服务");
            init = true;
        } else {
            titleTool.hideTitle(false);
        }

        if (init) {
            refreshLayout.bindLoadDataAndRefresh(pageControl, new KKRefreshLayout.LoadListDataInterface() {
                @Override
                public void loadPageData(int pageNum) {
                    Data_order_list.load(orderTypeEnum, state, pageNum, pageControl.getPageSize(), new HttpUiCallBack<Data_order_list>() {
                        @Override
                        public void onSuccess(Data_order_list bean) {
                            // Stopped before the data check, so a response rejected by
                            // isDataOkAndToast still ends the refresh indicator.
                            refreshLayout.stopRefresh(pageControl);
                            if (bean.isDataOkAndToast()) {
                                // The page number comes from the response rather than the
                                // requested pageNum, and the whole list from getAllDatas is
                                // rebound, not just the new page.
                                pageControl.setCurrPageNum(bean.data.currPage, bean.data.resultList);
                                initList(pageControl.getAllDatas());
                            }
                        }
                    });

                }
            });
        }

        // Any payment-complete or refresh-order broadcast asks the refresh layout to refresh this
        // list.
        WoDeDingDanXiangQingFragment.bindRefreshOrder(this, new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs the deferred initialisation the first time the fragment is shown. If the hint
        // arrives before the views exist, refreshLayout is still null, so only the flag is set and
        // the later initData call binds loading directly.
        if (init == false && isVisibleToUser) {
            init = true;
            if (refreshLayout != null) {
                initData();
            }
        }
    }

    @Override
    public void initListener() {

    }

    public KKSimpleRecycleView recycler_view;
    public KKRefreshLayout refreshLayout;
    /**
     * Supplies the page size for each request and the full list of order beans handed to initList.
     */
    PageControl<Data_order_detail.OrderBean> pageControl = new PageControl<>();

    /**
     * The adapter reads rows from the allDatas list it was given, so each reload passes the
     * current list and calls setData again.
     */
    public void initList(final List<Data_order_detail.OrderBean> allDatas) {
        recycler_view.setDividerNormal(10);
        recycler_view.setData(allDatas, R.layout.wode_dingdan_list_item, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int viewType, View view) {
                super.initData(position, viewType, view);
                final Data_order_detail.OrderBean orderBean = allDatas.get(position);
                initItemImp(view, orderBean);
            }
        });
    }

    /**
     * Makes the whole row open the detail screen with this same bean and order type, so the detail
     * can draw without a second request.
     */
    public OrderControl initItemImp(View view, final Data_order_detail.OrderBean orderBean) {
        OrderControl orderControl = initItem(getActivity(), orderTypeEnum, true, view, orderBean);
        view.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                WoDeDingDanXiangQingFragment.byData(orderTypeEnum, orderBean).go();
            }
        });
        return orderControl;
    }

    /**
     * The list calls this with listItem true on a row view, the detail screen with listItem false
     * on its whole content view, which is why some lookups below are null-checked.
     */
    public static OrderControl initItem(final Activity activity, OrderTypeEnum orderTypeEnum,
                                        boolean listItem, View view, final Data_order_detail.OrderBean orderBean) {
        // Convenience-store orders show the store name in the header; all others show the serial
        // after a prefix.
        if (orderBean.isBianLiDian()) {
            UiTool.setTextView(view, R.id.tv_dingdan_bianhao, orderBean.storeName);
        } else {
            UiTool.setTextView(view, R.id.tv_dingdan_bianhao, "订单号:" + orderBean.serial);
        }

        // The type label is looked up only in list rows and is not null-checked there; it is
        // hidden first so a recycled row cannot keep another order's label, and shown only for
        // type 2.
        if (listItem) {
            TextView tv_pintuan_typename = (TextView) view.findViewById(R.id.tv_pintuan_typename);
            tv_pintuan_typename.setVisibility(View.GONE);
            if (orderBean.type == 2) {
                UiTool.setTextView(tv_pintuan_typename, orderBean.typeName);
                tv_pintuan_typename.setVisibility(View.VISIBLE);
            }
        }
        TextView tv_dingdan_zhuangtai = (TextView) view.findViewById(R.id.tv_dingdan_zhuangtai);
        TextView btn_dingdan_item_left = (TextView) view.findViewById(R.id.btn_dingdan_item_left);
        TextView btn_dingdan_item_right = (TextView) view.findViewById(R.id.btn_dingdan_item_right);
        TextView btn_dingdan_item_left_wuliu = (TextView) view.findViewById(R.id.btn_dingdan_item_left_wuliu);
        // OrderControl receives the status view and the three buttons here; later code reaches
        // them as control.left and control.right, so any override must come after this call.
        OrderControl orderControl = new OrderControl(orderBean, orderTypeEnum);
        orderControl.initOrderControl(tv_dingdan_zhuangtai,
                btn_dingdan_item_left, btn_dingdan_item_right, btn_dingdan_item_left_wuliu);
        orderControl.initShangPinList(listItem, (KKSimpleRecycleView) view.findViewById(R.id.recycler_view));
        UiTool.setTextView(view, R.id.tv_dingdan_time, Common.getTime(orderBean.time));
        TextView tv_dingdan_tangguo = (TextView) view.findViewById(R.id.tv_dingdan_tangguo);
        if (tv_dingdan_tangguo != null) {
            // The gift total decides visibility: a getAllTangGuo() of 3 shows the line with 3,
            // while 0 hides it.
            if (orderBean.getAllTangGuo() > 0) {
                tv_dingdan_tangguo.setVisibility(View.VISIBLE);
                UiTool.setTextView(tv_dingdan_tangguo, "赠送糖果：" + orderBean.getAllTangGuo());
            } else {
                tv_dingdan_tangguo.setVisibility(View.GONE);
            }
        }

        // Summary line of item quantity, freight formatted with getPrice2RMB, and the total from
        // getAllMoney formatted with getPrice.
        UiTool.setTextView(view, R.id.tv_dingdan_tongji,
                "共" + orderBean.quantity + "件商品 运费" + Common.getPrice2RMB(orderBean.freight) + " 合计：" + Common.getPrice(orderBean.getAllMoney()));
        // Runs last so its button and header changes replace what was set above.
        if (OrderTypeEnum.bianLiDianShangHu.equals(orderTypeEnum)) {
            initBianLiDianShangHu(activity, orderControl, view, orderBean);
        }
        return orderControl;
    }

    /**
     * Store-merchant view of an order: both action buttons are hidden, then the left one is reused
     * as a grey label with no click handler for states 6, -1, -2, -3 and -4, each with its own
     * text.
     */
    public static void initBianLiDianShangHu(Activity activity, final OrderControl control, View view, final Data_order_detail.OrderBean orderBean) {
        control.left.setVisibility(View.GONE);
        control.right.setVisibility(View.GONE);
        if (orderBean.state == 6) {
            control.setBtn(control.left, "已提货", control.colorHui, null);
        }

        if (orderBean.state == -1) {
            control.setBtn(control.left, "已撤销", control.colorHui, null);
        }

        if (orderBean.state == -2) {
            control.setBtn(control.left, "平台撤销", control.colorHui, null);
        }

        if (orderBean.state == -3) {
            control.setBtn(control.left, "有退货", control.colorHui, null);
        }

        if (orderBean.state == -4) {
            control.setBtn(control.left, "超时撤销", control.colorHui, null);
        }

        // Replaces the store-name header set in initItem, so this view shows the serial for every
        // order.
        UiTool.setTextView(view, R.id.tv_dingdan_bianhao, "订单号:" + orderBean.serial);

        // Only buyType 0 orders get the collection-code button and the payment line; other buy
        // types keep just the state labels above.
        if (orderBean.buyType == 0) {
            if (orderBean.state == 0) {
                control.setBtn(control.left, "收款码", control.colorHong, new KKViewOnclickListener() {
                    @Override
                    public void onClickKK(View view) {
                        BianLiDianGuanLiShouQianFragment.byData(orderBean).go();
                    }
                });
            }
            TextView tv_fukuan_xinxi = (TextView) view.findViewById(R.id.tv_fukuan_xinxi);
            if (tv_fukuan_xinxi != null) {
                // Cleared first so a recycled row, or any state other than 0 or 6, shows no stale
                // text.
                tv_fukuan_xinxi.setText("");
                if (orderBean.state == 0) {
                    UiTool.setTextColor(tv_fukuan_xinxi, R.color.index_hongse);
                    // State 0 shows the payment countdown in red; a timesOut of 45 ends the text
                    // with 45s.
                    UiTool.setTextView(tv_fukuan_xinxi, "订单支付剩余时间 " + orderBean.timesOut + "s");
                } else if (orderBean.state == 6) {
                    UiTool.setTextColor(tv_fukuan_xinxi, R.color.tv_h2);
                    // A uuid of 0 is shown as a non-member payer, any other value as a member.
                    if (orderBean.uuid == 0) {
                        UiTool.setTextView(tv_fukuan_xinxi, "付款用户：非会员");
                    } else {
                        UiTool.setTextView(tv_fukuan_xinxi, "付款用户：会员");
                    }
                }
            }
        }
    }


    /**
     * The bundle keys must match those initData reads; the enum is stored as a Serializable.
     */
    public static WoDeDingDanListFragment byData(OrderTypeEnum orderTypeEnum, int state) {
        WoDeDingDanListFragment fragment = new WoDeDingDanListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        bundle.putSerializable("orderTypeEnum", orderTypeEnum);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int initContentViewId() {
        return R.layout.wode_dingdan_list;
    }
}
