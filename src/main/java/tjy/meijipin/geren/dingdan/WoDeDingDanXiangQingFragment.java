/*
 * Shows the detail of one order, either from an OrderBean passed in or by fetching it by serial
 * through Data_order_detail.load. Both paths end in initViews, which reuses
 * WoDeDingDanListFragment.initItem on the whole content view with listItem false and then fills
 * the address, delivery, serial, time and payment fields. The static bindRefreshOrder ties a
 * fragment to the payment-complete and refresh-order broadcasts, and refreshOrderState sends the
 * latter, so this screen and the order lists reload after either event.
 */
package tjy.meijipin.geren.dingdan;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import tjy.meijipin.R;
import tjy.meijipin.zhifu.ZhiFuWanChengFragment;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.ui.StatusBarTool;

public class WoDeDingDanXiangQingFragment extends ParentFragment {
    Data_order_detail.OrderBean orderBean;
    public String orderSerial;
    boolean isBaoKuan;
    public OrderTypeEnum orderTypeEnum;

    @Override
    public void initData() {
        titleTool.setTitle("订单信息");
        StatusBarTool.setStatusBarColor(getActivity(), Color.TRANSPARENT,false,true);
        // A bean passed in skips the network request; without one, orderSerial is what loadData
        // looks up.
        orderBean = getArgument("orderBean", null);
        orderSerial = getArgument("orderSerial", "") + "";
        isBaoKuan = getArgument("isBaoKuan", false);
        orderTypeEnum = getArgument("orderTypeEnum", OrderTypeEnum.normalOrder);

        if (orderBean != null) {
            // Taken from the bean so that a later broadcast-triggered reload fetches this same
            // order.
            orderSerial = orderBean.serial;
            isBaoKuan = orderBean.isBaoKuan();
            initViews(orderBean);
        } else {
            loadData();
        }

        // Each broadcast reloads by orderSerial, even when the screen was first drawn from a
        // passed-in bean.
        bindRefreshOrder(this, new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        });
    }

    /**
     * Registers on the fragment's activity for both actions with one callback; a null runnable is
     * accepted and does nothing.
     */
    public static void bindRefreshOrder(ParentFragment frag, final Runnable runnable) {
        BroadcastReceiverTool.bindAction(frag.getActivity(), new BroadcastReceiverTool.BroadCastWork() {
            @Override
            public void run() {
                if (runnable != null) {
                    runnable.run();
                }
            }
        }, ZhiFuWanChengFragment.action_zhifu_wancheng, action_refresh_order);
    }

    /**
     * refreshOrderState sends this action and bindRefreshOrder listens for it.
     */
    public static String action_refresh_order = "action_refresh_order";

    public static void refreshOrderState() {
        BroadcastReceiverTool.sendAction(action_refresh_order);
    }

    public void loadData() {
        // The order type is sent with the serial; on success the fresh bean replaces the stored
        // one through initViews.
        Data_order_detail.load(orderTypeEnum, orderSerial, new HttpUiCallBack<Data_order_detail>() {
            @Override
            public void onSuccess(Data_order_detail bean) {
                if (bean.isDataOkAndToast()) {
                    initViews(bean.data);
                }
            }
        });
    }

    TextView tv_dingdan_zhuangtai;
    View vg_peisong_xingxi;

    public void initViews(final Data_order_detail.OrderBean bean) {
        this.orderBean = bean;

        // listItem false leaves the list-only type label alone; the returned OrderControl later
        // decides whether the bottom bar stays.
        OrderControl orderControl = WoDeDingDanListFragment.initItem(getActivity(), orderTypeEnum, false, parent, bean);

        UiTool.setTextColor(tv_dingdan_zhuangtai, R.color.white);

        View vg_wuliu = parent.findViewById(R.id.vg_wuliu);
        if (vg_wuliu != null) {
            // The address block shows only when a recipient name is present, with name and phone
            // on one line and province, city, area and street joined by spaces on the next.
            if (StringTool.notEmpty(bean.addressName)) {
                vg_wuliu.setVisibility(View.VISIBLE);
                setTextView(parent, R.id.tv_name_phone, bean.addressName + "   " + bean.addressPhone);
                setTextView(parent, R.id.tv_address_detail, bean.addressProvince + " " + bean.addressCity + " " + bean.addressArea + " " + bean.addressAddress);
            } else {
                vg_wuliu.setVisibility(View.GONE);
            }
        }

        TextView tv_dingdan_kuaidi_danhao = (TextView) parent.findViewById(R.id.tv_dingdan_kuaidi_danhao);
        if (tv_dingdan_kuaidi_danhao != null) {
            // The courier-number row starts hidden and is shown only when a tracking number
            // exists.
            UiTool.getParentView(tv_dingdan_kuaidi_danhao).setVisibility(View.GONE);
        }
        // takeType 1 takes precedence over any tracking number; with neither, the delivery field
        // shows a generic logistics text.
        if (bean.takeType == 1) {
            setTextView(parent, R.id.tv_dingdan_kuaidi, "上门自提");
        } else if (StringTool.notEmpty(bean.logOrder)) {

            setTextView(parent, R.id.tv_dingdan_kuaidi, bean.logCompanyDesc);
            setTextView(parent, R.id.tv_dingdan_kuaidi_danhao, "" + StringTool.getNotNullText(bean.logOrder));
            UiTool.getParentView(tv_dingdan_kuaidi_danhao).setVisibility(View.VISIBLE);
        } else {
            setTextView(parent, R.id.tv_dingdan_kuaidi, "普通物流");
        }
        setTextView(parent, R.id.tv_bianlidian_dingdanhao, "" + bean.serial);
        setTextView(parent, R.id.tv_dingdan_xiadan_shijian, Common.getTime(bean.time));

        setTextView(parent, R.id.tv_zhifu_fangshi, bean.payMethod);
        setTextView(parent, R.id.tv_shangpin_jine, Common.getPrice(bean.amount));
        setTextView(parent, R.id.tv_dingdan_yunfei, Common.getPrice(bean.freight));
        // Amount paid is the goods amount plus freight: amounts of 100 and 10 give getPrice(110).
        setTextView(parent, R.id.tv_shifukuan, Common.getPrice(bean.amount + bean.freight));
        TextView btn_dingdan_item_left = (TextView) parent.findViewById(R.id.btn_dingdan_item_left);
        // Applied after initItem so hiding the left button for states 3 and 4 overrides whatever
        // OrderControl set.
        if ((bean.state == 3 || bean.state == 4) && btn_dingdan_item_left != null) {
            btn_dingdan_item_left.setVisibility(View.GONE);
        }
        // The detail layout shows the order time in its own field, so the time line from initItem
        // is hidden.
        parent.findViewById(R.id.tv_dingdan_time).setVisibility(View.GONE);
        // With no action button shown, the whole bottom bar is removed.
        if (orderControl.hasShowBtn() == false) {
            parent.findViewById(R.id.dingdan_xiangqing_bottom).setVisibility(View.GONE);
        }
        if (bean.isBianLiDian()) {
            initBianLiDian();
        }
    }

    public void initBianLiDian() {

        if (vg_peisong_xingxi != null) {
            vg_peisong_xingxi.setVisibility(View.GONE);
        }
    }


    /**
     * Passing the whole bean lets the detail draw without a request; the bean goes into the bundle
     * as a Serializable.
     */
    public static ParentFragment byData(OrderTypeEnum orderTypeEnum, Data_order_detail.OrderBean orderBean) {
        ParentFragment parentFragment = new WoDeDingDanXiangQingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderBean", orderBean);
        bundle.putSerializable("orderTypeEnum", orderTypeEnum);
        parentFragment.setArguments(bundle);
        return parentFragment;
    }

    /**
     * Serial-only entry point; the order itself is fetched in initData.
     */
    public static ParentFragment byData(OrderTypeEnum orderTypeEnum, String orderId) {
        ParentFragment parentFragment = new WoDeDingDanXiangQingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderSerial", orderId);
        bundle.putSerializable("orderTypeEnum", orderTypeEnum);
        parentFragment.setArguments(bundle);
        return parentFragment;
    }

    /**
     * Defaults the order type to a normal order.
     */
    public static ParentFragment byData(String orderId) {
        return byData(OrderTypeEnum.normalOrder, orderId);
    }


    @Override
    public int initContentViewId() {
        return R.layout.wode_dingdan_xiangqing;
    }

    @Override
    public void initListener() {

    }
}
