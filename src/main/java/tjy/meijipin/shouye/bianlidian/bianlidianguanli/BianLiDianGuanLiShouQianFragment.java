/*
 * Collects payment for one offline store order passed in as the "orderBean" argument. It shows the
 * amount and a QR code built from the order's qrCode, and runs a per-second countdown from
 * timesOut. Every 3 seconds it polls the order's payment state until the server reports it paid.
 * The cash button instead asks the server to mark the order paid offline after a confirmation
 * dialog. Both paths end in finish, which closes the hosting activity and asks the order-detail
 * page to refresh its state.
 */
package tjy.meijipin.shouye.bianlidian.bianlidianguanli;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tjy.meijipin.R;
import tjy.meijipin.geren.dingdan.Data_order_detail;
import tjy.meijipin.geren.dingdan.WoDeDingDanXiangQingFragment;

import dortaro.common.Common;
import dortaro.common.DialogUtils;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.QrCodeTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.StatusBarTool;

public class BianLiDianGuanLiShouQianFragment extends ParentFragment {
    Data_order_detail.OrderBean orderBean;

    @Override
    public void initData() {
        titleTool.setTitle("收钱");
        StatusBarTool.setStatusBarColor(getActivity(), Color.TRANSPARENT, false, true);

        // Without the argument the method returns early, so no amount, QR code, cash listener,
        // countdown or polling is set up.
        orderBean = (Data_order_detail.OrderBean) getArgument("orderBean", null);

        if (orderBean == null) {
            return;
        }
        setTextView(parent, R.id.tv_shouqian_dingdan_jine, Common.getPrice2(orderBean.getAllMoney()));
        imgv_shouqian_erweima.setImageBitmap(QrCodeTool.initQrCode(orderBean.qrCode));

        //现金收款
        btn_xianjin_shoukuan.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                //弹框：收款提示，该操作将直接影响订单是否已经付款成功，你已经收到客户的现金付款了吗？
                DialogUtils.showTiShiDialog("收款提示", "该操作将直接影响订单是否已经付款成功，你已经收到客户的现金付款了吗？", "是", new KKViewOnclickListener() {
                    @Override
                    public void onClickKK(View v) {
                        //点击是：
                        showWaitingDialog("");
                        // Both the order serial and the store serial are sent; the wait dialog is
                        // hidden on every successful callback, but the page closes only on an OK
                        // response.
                        Data_storeorder_offlinepay.load(orderBean.serial, orderBean.storeSerial, new HttpUiCallBack<Data_storeorder_offlinepay>() {
                            @Override
                            public void onSuccess(Data_storeorder_offlinepay data) {
                                hideWaitingDialog();
                                if (data.isDataOkAndToast()) {
                                    finish();
                                }
                            }
                        });
                    }
                }, "否", null);
            }
        });


        //倒计时
        initDaoJiShi(tv_shoukuan_daojishi, orderBean.timesOut);

        //轮询订单支付成功状态
        autoRefresh();

    }

    //现金收款
    View btn_xianjin_shoukuan;
    //二维码
    ImageView imgv_shouqian_erweima;

    /**
     * The activity is finished first, and the order-detail refresh is then requested so that page
     * reflects the new paid state.
     */
    public void finish() {
        getActivity().finish();
        WoDeDingDanXiangQingFragment.refreshOrderState();
    }

    //收款倒计时
    TextView tv_shoukuan_daojishi;

    /**
     * Polling starts 3 seconds after setup and re-posts itself only after an OK response with
     * state 0 or below. It stops once the state is positive or a response is not OK. The countdown
     * running out does not stop it.
     */
    public void autoRefresh() {
        parent.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Captures the outer Runnable so the HTTP callback, which runs in another
                // anonymous object, can post the same poll again.
                final Runnable refresh = this;
                Data_storeorder_querystate.load(orderBean.serial, new HttpUiCallBack<Data_storeorder_querystate>() {
                    @Override
                    public void onSuccess(Data_storeorder_querystate data) {
                        if (data.isDataOkAndToast()) {
                            if (data.data.state > 0) {
                                //已支付成功
                                //弹框：收款成功
                                DialogUtils.showTiShiDialog("提示", "收款成功", "知道了", new KKViewOnclickListener() {
                                    @Override
                                    public void onClickKK(View v) {
                                        finish();
                                    }
                                }, "", null);
                            } else {
                                // Example: if the order is paid 7 seconds in, polls at 3 s and 6 s
                                // see state 0 and re-post, and the poll at 9 s shows the success
                                // dialog.
                                parent.postDelayed(refresh, 3000);
                            }
                        }
                    }
                });
            }
        }, 3000);
    }

    //收款倒计时
    public void initDaoJiShi(final TextView tv_shoukuan_daojishi, final long timesOut) {

        // post rather than postDelayed, so the first tick runs right away. It decrements before
        // displaying: with timesOut 60 the label first reads 59s, then counts down once a second
        // to 1s, and the view is hidden when time reaches 0. A timesOut of 1 or less hides it at
        // once.
        tv_shoukuan_daojishi.post(new Runnable() {
            long time = timesOut;

            @Override
            public void run() {
                time--;
                if (time > 0) {
                    setTextView(tv_shoukuan_daojishi, "收款剩余时间" + time + "s");
                    tv_shoukuan_daojishi.postDelayed(this, 1000);
                } else {
                    tv_shoukuan_daojishi.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Packs the order as a Serializable under "orderBean", the key initData reads back.
     */
    public static ParentFragment byData(Data_order_detail.OrderBean orderBean) {
        ParentFragment fragment = new BianLiDianGuanLiShouQianFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderBean", orderBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int initContentViewId() {
        return R.layout.bianlidian_guanli_shouqian;
    }

    @Override
    public void initListener() {

    }
}
