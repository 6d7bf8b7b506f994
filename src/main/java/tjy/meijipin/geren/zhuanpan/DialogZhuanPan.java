/*
 * Builds the prize dialogs for the lottery wheel; each one is inflated from a layout, passed
 * through initDialog and shown at once. A goods prize first shows the item, and tapping it opens
 * showDialogDiZhi, where an address must be chosen before the claim request runs and the success
 * callback fires. Red-packet and coupon prizes share one layout and send their claim on tap, with
 * a static waiting dialog shown around the request. showDialogTiShi is a rate-limited prompt that
 * opens ZhuanPanFragment.
 */
package tjy.meijipin.geren.zhuanpan;

import android.app.Dialog;
import android.view.View;

import tjy.meijipin.R;
import tjy.meijipin.geren.dizhi.Data_address_list;
import tjy.meijipin.geren.dizhi.DiZhiGuanLiFragment;
import tjy.meijipin.shangpin.ShangPingInfo;
import tjy.meijipin.shangpin.goumai.DingDanQueRenFragment;

import dortaro.common.Common;
import dortaro.parent.ParentActivity;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LayoutInflaterTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.dialog.DialogTool;

public class DialogZhuanPan {

    /**
     * Tapping anywhere on the dialog dismisses it and moves to the address step, passing the
     * prize's stored memberAddress, which may be null.
     */
    public static void showDialogShangPin(ParentFragment parentFragment, Data_lottery_index.DataBean.MemberLotteryDetail memberLotteryDetail, Runnable success) {
        View view = LayoutInflaterTool.getInflater(3, R.layout.dialog_zhuanpan_shangpin).inflate();
        ShangPingInfo.setShangPinBaseInfoSimple(view, memberLotteryDetail.goods);
        Dialog dialog = initDialog(view, 0);
        dialog.show();
        view.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                dialog.dismiss();
                showDialogDiZhi(parentFragment, memberLotteryDetail, memberLotteryDetail.memberAddress, success);
            }
        });
    }

    public static void showDialogHongBao(Data_lottery_index.DataBean.MemberLotteryDetail memberLotteryDetail, Runnable runnable) {
        View view = LayoutInflaterTool.getInflater(3, R.layout.dialog_zhuanpan_hongbao).inflate();
        UiTool.setTextView(view, R.id.tv_zhuanpan_value_pre, "恭喜你抽中红包 ");
        // The red-packet amount comes from cwalletAmount, formatted by getPrice2 and followed by
        // the unit text set below.
        UiTool.setTextView(view, R.id.tv_zhuanpan_value, Common.getPrice2(memberLotteryDetail.cwalletAmount));
        UiTool.setTextView(view, R.id.tv_zhuanpan_value_danwei, " ℃");
        Dialog dialog = initDialog(view, 0);
        dialog.show();
        view.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                dialog.dismiss();
                // The waiting dialog uses the static ParentActivity helpers because this method
                // receives no fragment to show it on.
                ParentActivity.showWaitingDialogStac("");
                Data_lottery_recievepacket.load(memberLotteryDetail.id, new HttpUiCallBack<Data_lottery_recievepacket>() {
                    @Override
                    public void onSuccess(Data_lottery_recievepacket t) {
                        ParentActivity.hideWaitingDialogStac();
                        if (t.isDataOkAndToast()) {
                            CommonTool.showToast("领取成功");
                        }
                    }
                });
            }
        });
    }

    public static void showDialogQuan(Data_lottery_index.DataBean.MemberLotteryDetail memberLotteryDetail, Runnable runnable) {
        View view = LayoutInflaterTool.getInflater(3, R.layout.dialog_zhuanpan_hongbao).inflate();
        UiTool.setTextView(view, R.id.tv_zhuanpan_value_pre, "恭喜你抽中普通优惠券 ");
        // This is the coupon variant of the same layout: it shows discountCount with a count unit
        // and swaps in the coupon background image.
        UiTool.setTextView(view, R.id.tv_zhuanpan_value, "" + memberLotteryDetail.discountCount);
        UiTool.setTextView(view, R.id.tv_zhuanpan_value_danwei, " 张");
        View vg_zhaunpan_hongbao = view.findViewById(R.id.vg_zhaunpan_hongbao);
        vg_zhaunpan_hongbao.setBackgroundResource(R.drawable.prize_img_coupon);
        Dialog dialog = initDialog(view, 0);
        dialog.show();
        view.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                dialog.dismiss();
                ParentActivity.showWaitingDialogStac("");
                Data_lottery_recievediscount.load(memberLotteryDetail.id, new HttpUiCallBack<Data_lottery_recievediscount>() {
                    @Override
                    public void onSuccess(Data_lottery_recievediscount t) {
                        ParentActivity.hideWaitingDialogStac();
                        if (t.isDataOkAndToast()) {
                            CommonTool.showToast("领取成功");
                        }
                    }
                });
            }
        });
    }

    public static void showDialogDiZhi(ParentFragment parentFragment, Data_lottery_index.DataBean.MemberLotteryDetail memberLotteryDetail, Data_address_list.DataBean.AddressesBean bean, Runnable success) {
        View view = LayoutInflaterTool.getInflater(3, R.layout.dialog_zhuanpan_dizhi).inflate();
        View btnClose = view.findViewById(R.id.btn_close);
        ShangPingInfo.setShangPinBaseInfoSimple(view, memberLotteryDetail.goods);
        // initDiZhi fills the address area from bean; the icon after it is an arrow when there is
        // no address and an edit icon when there is one.
        DingDanQueRenFragment.initDiZhi(bean, view);
        if (null == bean) {
            view.findViewById(R.id.imgv_dizhi_right).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.imgv_dizhi_bianji).setVisibility(View.VISIBLE);
        }
        Dialog dialog = initDialog(view, 0);
        dialog.show();
        btnClose.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                dialog.dismiss();
            }
        });
        // Tapping the address area closes this dialog and opens DiZhiGuanLiFragment via
        // goForResult on parentFragment; this method does not reopen the dialog afterwards.
        view.findViewById(R.id.vg_zhuanpan_dizhi).setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                dialog.dismiss();
                DiZhiGuanLiFragment.byDataForResult().goForResult(parentFragment, 0);
            }
        });
        view.findViewById(R.id.btn_queding).setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                dialog.dismiss();
                // no address chosen yet: let the user pick one first
                if (null == bean) {
                    DiZhiGuanLiFragment.byDataForResult().goForResult(parentFragment, 0);
                    return;
                }
                ParentActivity.showWaitingDialogStac("");
                // The claim sends the prize id together with the chosen address id, and success
                // runs only when the response passes isDataOkAndToast.
                Data_lottery_recievegoods.load(memberLotteryDetail.id, bean.id, new HttpUiCallBack<Data_lottery_recievegoods>() {
                    @Override
                    public void onSuccess(Data_lottery_recievegoods t) {
                        ParentActivity.hideWaitingDialogStac();
                        if (t.isDataOkAndToast()) {
                            CommonTool.showToast("领取成功");
                            success.run();
                        }
                    }
                });
            }
        });
    }

    /**
     * Time in milliseconds of the last prompt shown; it starts at 0, so the first call always
     * passes the check.
     */
    static long preShowTiShi;

    public static void showDialogTiShi(boolean linqu) {
        // Calls made within 2000 ms of the last prompt are dropped; for example, after a prompt at
        // t=10000, a call at 11500 returns early, while one at 12000 shows and resets the stamp.
        if (System.currentTimeMillis() - preShowTiShi < 2000) {
            return;
        }
        preShowTiShi = System.currentTimeMillis();
        View view = LayoutInflaterTool.getInflater(3, R.layout.dialog_zhuanpan_tishi).inflate();
        if (linqu) {
            // When linqu is true the prompt uses the claim background; otherwise the layout's
            // default background stays.
            view.setBackgroundResource(R.drawable.tank_index_lotto_linqu);
        }
        Dialog dialog = initDialog(view, 0);
        dialog.show();
        view.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                dialog.dismiss();
                new ZhuanPanFragment().go();
            }
        });
        view.findViewById(R.id.btn_zhuanpan_tishi_close).setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                dialog.dismiss();
            }
        });
    }

    public static Dialog initDialog(View view, int gravity) {
        // Every dialog in this class is built here, so they all share the 0.7 dim behind them, and
        // gravity is passed straight to DialogTool.
        Dialog dialog = DialogTool.initNormalDialog(view, gravity);
        dialog.getWindow().setDimAmount(0.7f);
        return dialog;
    }

}
