/*
 * Drives the status label and action buttons of one order row or detail screen, and binds that
 * order's goods into a list. The constructor tags the order bean with its type and links each
 * goods item back to the order. initOrderControl must run before setBtn, setTitle or hasShowBtn,
 * because it binds the views those methods write to without null checks. setBtn turns the numeric
 * state into a coloured title and buttons whose clicks open dialogs, make cancel or receipt
 * requests, or open other screens. initShangPinList fills one row per goods item from the same
 * bean.
 */
package tjy.meijipin.geren.dingdan;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tjy.meijipin.R;
import tjy.meijipin.geren.dingdan.shouhou.ShouHouXuanZheFragment;
import tjy.meijipin.shangpin.ShangPinXiangQingParentFragment;
import tjy.meijipin.shangpin.ShangPingInfo;
import tjy.meijipin.shangpin.baokuan.BaoKuanShangPinXiangQingFragment;
import tjy.meijipin.shangpin.baokuan.ChouJiangMa;
import tjy.meijipin.shouye.bianlidian.ShangPinXiangQingBianLiDianFragment;
import tjy.meijipin.youwu.fabu.FaBuFragment;
import tjy.meijipin.zhifu.DingDanZhiFuFragment;

import dortaro.common.Common;
import dortaro.parent.ParentActivity;
import dortaro.parent.ParentFragment;

import utils.kkutils.AppTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LayoutInflaterTool;
import utils.kkutils.common.QrCodeTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.dialog.DialogTool;

public class OrderControl {

    /**
     * The same bean is shared with the goods rows and the click handlers, so any change to it
     * shows up everywhere it is displayed.
     */
    public Data_order_detail.OrderBean orderBean;
    /**
     * Copied from orderBean.state in initOrderControl and read only by setBtn, so calling setBtn
     * again after changing this field redraws the buttons without touching the bean.
     */
    public int state;
    public TextView tv_dingdan_zhuangtai, left, right, btn_wuliu;
    /**
     * setBtn compares each colour against this exact string to choose a transparent background, so
     * grey buttons must pass this field and not an equal-looking literal.
     */
    public String colorHui = "#aaaaaa";
    public String colorHuang = "#E6671A";
    public String colorHong = "#E2231A";

    public OrderTypeEnum orderTypeEnum;

    /**
     * Every goods item's order field is pointed back at this bean because the state-3 review click
     * reads gb.order for the store name and cover; a null goods list skips the loop.
     */
    public OrderControl(Data_order_detail.OrderBean orderBean, OrderTypeEnum orderTypeEnum) {
        this.orderTypeEnum = orderTypeEnum;
        this.orderBean = orderBean;
        orderBean.orderTypeEnum = orderTypeEnum;
        if (orderBean.goodses != null)
            for (Data_order_detail.OrderBean.GoodsesBean goodsesBean : orderBean.goodses)
                goodsesBean.order = orderBean;
    }

    /**
     * Reads all three button views, so it only works after initOrderControl; the status label is
     * not counted.
     */
    public boolean hasShowBtn() {
        return left.getVisibility() == View.VISIBLE || right.getVisibility() == View.VISIBLE ||
                btn_wuliu.getVisibility() == View.VISIBLE;
    }

    public void initOrderControl(TextView tv_dingdan_zhuangtai,
                                 TextView left, TextView right,
                                 TextView btn_wuliu) {
        // The views are stored before setBtn runs because setBtn and setTitle use these fields
        // directly.
        state = orderBean.state;
        this.tv_dingdan_zhuangtai = tv_dingdan_zhuangtai;
        this.left = left;
        this.right = right;
        this.btn_wuliu = btn_wuliu;
        left.setVisibility(View.GONE);
        right.setVisibility(View.GONE);
        // The logistics button is hidden only here; setBtn hides left and right but can only show
        // the logistics button, so a later setBtn call leaves it visible once it has been shown.
        btn_wuliu.setVisibility(View.GONE);
        setBtn();
    }


    /**
     * The default title set first remains for states 4, -1, -2 and any unlisted value, since those
     * cases only change the left button; only state 0 uses the right button.
     */
    public void setBtn() {
        left.setVisibility(View.GONE);
        right.setVisibility(View.GONE);
        setTitle("已完成", colorHuang);
        switch (state) {
            case 0:
                setTitle("待付款", colorHong);
                setBtn(left, "取消订单", "#333333", new KKViewOnclickListener() {
                    @Override
                    public void onClickKK(View v) {
                        // Cancelling needs confirmation, then shows a blocking wait dialog and
                        // sends the cancel request with the order serial; on a good response it
                        // toasts and fires the refresh hook registered through bindRefreshOrder.
                        DialogTool.initNormalQueDingDialog("", "是否取消订单?", "取消订单", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ParentActivity.showWaitingDialogStac("");
                                Data_order_cancel.load(orderBean.serial, new HttpUiCallBack<Data_order_cancel>() {
                                    @Override
                                    public void onSuccess(Data_order_cancel data) {
                                        ParentActivity.hideWaitingDialogStac();
                                        if (data.isDataOkAndToast()) {
                                            CommonTool.showToast("取消订单成功");
                                            WoDeDingDanXiangQingFragment.refreshOrderState();
                                        }
                                    }
                                });
                            }
                        }, "不取消").show();
                    }
                });
                setBtn(right, "去支付", colorHong, new KKViewOnclickListener() {
                    @Override
                    public void onClickKK(View v) {
                        // Payment needs only the serial; the payment screen gets nothing else from
                        // the bean.
                        DingDanZhiFuFragment.byData(orderBean.serial).go();
                    }
                });

                break;
            case 1:
                // For state 1, isBianLiDian orders get a clickable pick-up code button that opens
                // the QR dialog below; other orders get a grey label with no listener, so it
                // cannot be clicked.
                if (orderBean.isBianLiDian()) {
                    setTitle("未提货", colorHong);
                    setBtn(left, "提货码", colorHong, new KKViewOnclickListener() {
                        @Override
                        public void onClickKK(View v) {
                            showBianLiDianDingDanErWeiMa(orderBean);
                        }
                    });
                } else {
                    setTitle("待发货", colorHuang);
                    setBtn(left, "请等待...", colorHui, null);
                }
                break;
            case 2:
                setTitle("已发货", "#71B247");
                setBtn(left, "确认收货", "#71B247", new KKViewOnclickListener() {
                    @Override
                    public void onClickKK(View v) {
                        DialogTool.initNormalQueDingDialog("", "是否确认收货?", "确认收货", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ParentActivity.showWaitingDialogStac("");
                                // Unlike the cancel request, the receipt confirmation passes the
                                // whole bean rather than just the serial.
                                Data_order_delivery.load(orderBean, new HttpUiCallBack<Data_order_delivery>() {
                                    @Override
                                    public void onSuccess(Data_order_delivery data) {
                                        ParentActivity.hideWaitingDialogStac();
                                        if (data.isDataOkAndToast()) {
                                            CommonTool.showToast("确认收货成功");
                                            WoDeDingDanXiangQingFragment.refreshOrderState();
                                        }
                                    }
                                });
                            }
                        }, "取消").show();
                    }
                });
                break;
            case 3:
                setTitle("待评价", colorHuang);
                // The grey-bordered detail label has no listener and stays only when
                // isBianLiDianUserOrder is false; otherwise it is replaced by the review button.
                setBtn(left, "查看详情", "#333333", null);
                if (orderBean.isBianLiDianUserOrder()) {
                    setBtn(left, "立即评价", colorHuang, new KKViewOnclickListener() {
                        @Override
                        public void onClickKK(View v) {
                            // Only the first goods item is reviewed, so at least one must exist;
                            // its name and cover are overwritten with the store's, and because the
                            // bean is shared, rows bound afterwards show the store values for that
                            // item.
                            Data_order_detail.OrderBean.GoodsesBean gb = orderBean.goodses.get(0);
                            gb.goodsName = gb.order.storeName;
                            gb.goodsCoverImage = gb.order.storeCover;
                            FaBuFragment.goPingJia(gb);
                        }
                    });
                }
                break;

            case 4:
                setBtn(left, "查看详情", "#333333", null);
                break;
            case -1:
                setBtn(left, "已取消", colorHui, null);
                break;
            case -2:
                setBtn(left, "已撤销", colorHui, null);
                break;
        }
        // Runs after the switch, so the logistics button appears in any state once logOrder is
        // non-empty.
        if (StringTool.notEmpty(orderBean.logOrder)) {
            setBtn(btn_wuliu, "查看物流", "#333333", new KKViewOnclickListener() {
                @Override
                public void onClickKK(View v) {
                    WuLiuFragment.byData(orderBean).go();
                }
            });
        }
    }

    /**
     * Colour strings go through Color.parseColor, which throws IllegalArgumentException on a
     * malformed value. Only the exact string in colorHui gets a transparent background. Any other
     * colour, even "#AAAAAA", gets a white fill with a 1dp outline in the text colour and 2dp
     * corners.
     */
    public void setBtn(TextView btn, String text, String colorStr, KKViewOnclickListener k) {
        btn.setVisibility(View.VISIBLE);
        UiTool.setTextView(btn, text);
        int color = Color.parseColor(colorStr);
        btn.setTextColor(color);
        if (!colorHui.equals(colorStr)) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.WHITE);
            gradientDrawable.setCornerRadius(CommonTool.dip2px(2));
            gradientDrawable.setStroke(CommonTool.dip2px(1), color);
            btn.setBackground(gradientDrawable);
        } else {
            btn.setBackgroundColor(Color.TRANSPARENT);
        }
        // A null listener clears the handler and marks the view non-clickable; Android's
        // setOnClickListener makes a view clickable again when a listener is later supplied.
        btn.setOnClickListener(k);
        if(k==null){
            btn.setClickable(false);
        }
    }

    /**
     * Writes through tv_dingdan_zhuangtai, so initOrderControl must have run; Color.parseColor
     * throws on a malformed colour string.
     */
    public void setTitle(String string, String color) {
        UiTool.setTextView(tv_dingdan_zhuangtai, string);
        tv_dingdan_zhuangtai.setTextColor(Color.parseColor(color));
    }


    /**
     * parentIsClient decides what a row tap does (true opens this order's detail screen, false
     * opens the product page) and also gates the ChouJiangMa link.
     */
    public void initShangPinList(boolean parentIsClient, KKSimpleRecycleView kkv) {
        kkv.setData(orderBean.goodses, R.layout.wode_dingdan_list_item_center, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int type, final View view) {
                super.initData(position, type, view);
                // Indexes orderBean.goodses, the same list given to setData, so positions match
                // only while that list is not replaced.
                final Data_order_detail.OrderBean.GoodsesBean goodsesBean = orderBean.goodses.get(position);

                ParentFragment.loadImage(view, R.id.imgv_dingdan_item, goodsesBean.goodsCoverImage);

                UiTool.setTextView(view, R.id.tv_dingdan_title, goodsesBean.goodsName);
                UiTool.setTextView(view, R.id.tv_dingdan_attr, goodsesBean.goodsAttributes);
                UiTool.setTextView(view, R.id.tv_dingdan_shuliang, "x" + goodsesBean.goodsQuantity);
                View imgv_quan = view.findViewById(R.id.iv_shangpin_quan);
                // The coupon marker shows only when the flag is exactly 1; any other value hides
                // it.
                if (goodsesBean.goodsIsCoupon == 1)
                    imgv_quan.setVisibility(View.VISIBLE);
                else
                    imgv_quan.setVisibility(View.GONE);

                ShangPingInfo.setShangPinJiaGeSimple((TextView) view.findViewById(R.id.tv_shangpin_jiage)
                        , goodsesBean.goodsSellprice, goodsesBean.goodsVipPrice, goodsesBean.goodsPlusPrice, goodsesBean.goodsUsePrice);
                // When goodsIsRage is 1, the price view's compound drawables are set with all-zero
                // resource ids; other rows leave that view's drawables as they are.
                if (goodsesBean.goodsIsRage == 1)
                    UiTool.setCompoundDrawables(AppTool.currActivity, (TextView) view.findViewById(R.id.tv_shangpin_jiage), 0, 0, 0, 0);

                TextView tv_dingdan_pingjia = (TextView) view.findViewById(R.id.tv_dingdan_pingjia);
                tv_dingdan_pingjia.setOnClickListener(new KKViewOnclickListener() {
                    @Override
                    public void onClickKK(View v) {
                        FaBuFragment.goPingJia(goodsesBean);
                    }
                });
                // && binds before ||, so the review link is visible only when state is 3 or 5 and
                // goodsIscomment is 0. For example, state 5 with goodsIscomment 1 hides it, and
                // state 4 with 0 also hides it. INVISIBLE keeps its space in the row.
                if (orderBean.state != 3 && orderBean.state != 5 || goodsesBean.goodsIscomment != 0) {
                    tv_dingdan_pingjia.setVisibility(View.INVISIBLE);
                } else {
                    tv_dingdan_pingjia.setVisibility(View.VISIBLE);
                }
                // isBianLiDian orders hide the per-item review link whatever the state, because
                // their review goes through the order-level button in setBtn.
                if(orderBean.isBianLiDian()){
                    tv_dingdan_pingjia.setVisibility(View.INVISIBLE);
                }

                // Picks the product page: isBaoKuan orders open by bonusIssue turned into a
                // string, isBianLiDian orders by goods serial plus store serial, and all others by
                // goods serial alone.
                KKViewOnclickListener goShangPinXiangQing = new KKViewOnclickListener() {
                    @Override
                    public void onClickKK(View v) {
                        if (orderBean.isBaoKuan()) {
                            BaoKuanShangPinXiangQingFragment.byData(orderBean.bonusIssue + "").go();
                        } else if (orderBean.isBianLiDian()) {
                            ShangPinXiangQingBianLiDianFragment.byData(goodsesBean.goodsSerial, orderBean.storeSerial).go();
                        } else {
                            ShangPinXiangQingParentFragment.byData(goodsesBean.goodsSerial).go();
                        }
                    }
                };
                // The image always opens the product page, even when a row tap opens the order
                // detail instead.
                view.findViewById(R.id.imgv_dingdan_item).setOnClickListener(goShangPinXiangQing);
                if (parentIsClient) {
                    view.setOnClickListener(new KKViewOnclickListener() {
                        @Override
                        public void onClickKK(View v) {
                            WoDeDingDanXiangQingFragment.byData(orderTypeEnum, orderBean).go();
                        }
                    });
                } else {
                    view.setOnClickListener(goShangPinXiangQing);
                }


                // The issue label, BaoKuan state text and code link are set only for isBaoKuan
                // orders; this method leaves those views alone for other orders.
                if (orderBean.isBaoKuan()) {
                    TextView tv_dingdan_qihao = (TextView) view.findViewById(R.id.tv_dingdan_qihao);
                    UiTool.setTextView(tv_dingdan_qihao, "第" + orderBean.bonusIssue + "期");
                    tv_dingdan_qihao.setVisibility(View.VISIBLE);
                    UiTool.setTextView(view, R.id.tv_dingdan_baokuan_state, orderBean.getBaoKuanState());

                    TextView tv_dingdan_chakan_choujiangma = (TextView) view.findViewById(R.id.tv_dingdan_chakan_choujiangma);
                    // Hidden for state 0 and whenever parentIsClient is false, so for example a
                    // paid order seen from the detail screen shows no link.
                    if (orderBean.state == 0 || parentIsClient == false) {
                        tv_dingdan_chakan_choujiangma.setVisibility(View.GONE);
                    } else
                        tv_dingdan_chakan_choujiangma.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.tv_dingdan_chakan_choujiangma).setOnClickListener(new KKViewOnclickListener() {
                        @Override
                        public void onClickKK(View v) {
                            ChouJiangMa.showChouJiangMaWithNoTitleDialog(orderBean.luckyResults, false);
                        }
                    });
                }

                View btn_dingdan_item_shouhou = view.findViewById(R.id.btn_dingdan_item_shouhou);
                // The after-sales button appears only for goods whose goodsState is -1, though its
                // listener is attached for every row.
                if (goodsesBean.goodsState == -1) {
                    btn_dingdan_item_shouhou.setVisibility(View.VISIBLE);
                } else {
                    btn_dingdan_item_shouhou.setVisibility(View.GONE);
                }
                btn_dingdan_item_shouhou.setOnClickListener(new KKViewOnclickListener() {
                    @Override
                    public void onClickKK(View v) {
                        ShouHouXuanZheFragment.byData(goodsesBean).go();
                    }
                });
            }
        });
    }

    /**
     * Static so it can be called without a bound OrderControl; the dialog shows the serial, the
     * total from getAllMoney formatted by getPrice2RMB, and a QR code built from takeCode.
     */
    public static void showBianLiDianDingDanErWeiMa(Data_order_detail.OrderBean data) {
        View v_dingdan_erweima = LayoutInflaterTool.getInflater(3, R.layout.dialog_bianlidian_dingdan_erweima).inflate();
        UiTool.setTextView(v_dingdan_erweima, R.id.tv_hedui_dingdanhao, data.serial + "");
        UiTool.setTextView(v_dingdan_erweima, R.id.tv_hedui_jine, Common.getPrice2RMB(data.getAllMoney()));
        ((ImageView) v_dingdan_erweima.findViewById(R.id.imgv_bianlidian_dingdan_erweima)).setImageBitmap(QrCodeTool.initQrCode(data.takeCode));
        DialogTool.initNormalDialog(v_dingdan_erweima, 20).show();
    }
}
