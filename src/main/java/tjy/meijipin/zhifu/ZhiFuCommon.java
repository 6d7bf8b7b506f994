/*
 * Builds bottom-sheet dialogs that collect a payment password before sending one of several server
 * requests, and routes order payments with an external share to the weixin or alipay channel. Each
 * show method inflates a layout, fills what it needs, shows the dialog and hands the view to
 * bindZhiFu. The confirm button rejects an empty password, shows the shared waiting dialog through
 * ParentActivity and calls the method's ZhiFuInterface. Every request callback's onSuccess hides
 * that waiting dialog. Only when isDataOkAndToast is true does it dismiss the dialog and run the
 * caller's Runnable. showOrderZhiFu either opens ZhiFuWanChengFragment at once with type 0, or
 * goes through payShangPin and payChongZhi, which start the external payment and continue only
 * when it reports back.
 */
package tjy.meijipin.zhifu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import tjy.meijipin.R;
import tjy.meijipin.geren.Data_personal_querycwalletremain;
import tjy.meijipin.geren.gongxian.Data_personal_changetokentrans;
import tjy.meijipin.geren.yaoqing.Data_personal_lockpacket;
import tjy.meijipin.gouwuquan.ChaoJiGouWuQuanJiLuFragment;
import tjy.meijipin.gouwuquan.Data_coupon_decompose;
import tjy.meijipin.gouwuquan.Data_coupon_index;
import tjy.meijipin.gouwuquan.Data_coupon_sell;
import tjy.meijipin.gouwuquan.Data_coupon_upremindstate;
import tjy.meijipin.gouwuquan.gouwuquan.Data_coupon_buy;
import tjy.meijipin.gouwuquan.gouwuquan.Data_coupon_compose;
import tjy.meijipin.mima.XiuGaiMimaFragment;
import tjy.meijipin.youhuiquan.Data_exper_buy;
import tjy.meijipin.youhuiquan.Data_group_compose;
import tjy.meijipin.youhuiquan.Data_group_transtodiscount;
import tjy.meijipin.youhuiquan.Data_superdiscount_decompose;
import tjy.meijipin.youhuiquan.youhuiquan_chaoji.ChaoJiQuanTool;
import tjy.meijipin.youhuiquan.youhuiquan_chaoji.Data_superdiscount_heat;

import dortaro.common.Common;
import dortaro.common.DialogUtils;
import dortaro.http.HttpConfigAx;
import dortaro.parent.ParentActivity;

import utils.kkutils.AppTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LayoutInflaterTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.dialog.DialogTool;
import utils.kkutils.ui.textview.SpanTextTool;
import utils.kkutils.ui.webview.WebViewTool;
import utils.kkutils.zhifu.PayTool;

/**
 * Has only static members and no fields. The one thing the dialogs share is the waiting dialog,
 * driven through ParentActivity's static show and hide methods.
 */
public class ZhiFuCommon {
    /**
     * bindZhiFu calls this with the typed password only after checking it is non-empty and after
     * showing the waiting dialog. An implementation therefore has to hide that dialog itself, as
     * each one here does in onSuccess.
     */
    public interface ZhiFuInterface {
        public void zhifu(String mima);
    }

    /**
     * Dialogs built on the youhuiquan layouts. They follow the same flow as the outer methods:
     * inflate, fill, show, bindZhiFu, then close and run the Runnable on a successful response.
     */
    public static class YouHuiQuanZhiFu {
        //购买体验券--------
        public static void showGouMaiTiYanQuan(double maidanjia, int shuliang, final Runnable runnable) {
            final View gouwu = LayoutInflaterTool.getInflater(3, R.layout.youhuiquan_dialog_goumai_tiyanquan).inflate();
            UiTool.setTextView(gouwu, R.id.tv_goumai_gouwuquan_danjia, Common.getPrice2RMB(maidanjia) + " /张");
            // The balance label is filled by Data_personal_querycwalletremain.setYue, not from any
            // argument of this method.
            Data_personal_querycwalletremain.setYue(gouwu, R.id.tv_goumai_gouwuquan_yue);
            UiTool.setTextView(gouwu, R.id.tv_goumai_gouwuquan_amount, Common.getPrice2RMB(maidanjia * shuliang));

            // Kept final so the asynchronous callback can dismiss it once the request succeeds.
            final Dialog dialog = DialogTool.initBottomDialog(gouwu);
            dialog.show();

            bindZhiFu(gouwu, "确定", new ZhiFuInterface() {
                @Override
                public void zhifu(String mima) {
                    // shuliang comes from the caller, not from a field in the dialog, so the
                    // amount shown and the amount sent cannot differ.
                    Data_exper_buy.load(mima, shuliang, new HttpUiCallBack<Data_exper_buy>() {
                        @Override
                        public void onSuccess(Data_exper_buy data_exper_buy) {
                            // Hides the waiting dialog that bindZhiFu showed. It runs before the
                            // check, so the dialog also closes on an error response.
                            ParentActivity.hideWaitingDialogStac();
                            // When the check fails, the bottom dialog stays open so the password
                            // can be typed again, and the Runnable does not run.
                            if (data_exper_buy.isDataOkAndToast()) {
                                dialog.dismiss();
                                CommonTool.showToast("提交成功");
                                if (runnable != null) {
                                    runnable.run();
                                }
                            }
                        }
                    });
                }
            });
        }

        public static void showHeChengYouHuiQuan(Data_coupon_index.DataBean.CouponBean couponBean, final Runnable runnable) {
            final View gouwu = LayoutInflaterTool.getInflater(3, R.layout.youhuiquan_dialog_hecheng).inflate();
            UiTool.setTextView(gouwu, R.id.tv_hecheng_gouwuquan_yue, couponBean.remain + "");
            // The threshold is 100. With remain 99 the vg_gouwuquan_hecheng_yue_buzu group is
            // shown, and with remain 100 it is hidden. The confirm button stays active either way.
            if (couponBean.remain < 100) {
                gouwu.findViewById(R.id.vg_gouwuquan_hecheng_yue_buzu).setVisibility(View.VISIBLE);
            } else {
                gouwu.findViewById(R.id.vg_gouwuquan_hecheng_yue_buzu).setVisibility(View.GONE);
            }
            final Dialog dialog = DialogTool.initBottomDialog(gouwu);
            dialog.show();

            bindZhiFu(gouwu, "立即合成", new ZhiFuInterface() {
                @Override
                public void zhifu(String mima) {
                    // The quantity is sent exactly as typed, without parsing or trimming, so an
                    // empty field goes out as an empty string.
                    Data_group_compose.load(mima, ((TextView) gouwu.findViewById(R.id.et_hecheng_gouwuquan_shuliang)).getText().toString(), new HttpUiCallBack<Data_group_compose>() {
                        @Override
                        public void onSuccess(Data_group_compose data_group_compose) {
                            ParentActivity.hideWaitingDialogStac();
                            if (data_group_compose.isDataOkAndToast()) {
                                dialog.dismiss();
                                CommonTool.showToast("合成成功");
                                if (runnable != null) {
                                    runnable.run();
                                }
                            }
                        }
                    });
                }
            });
        }

        public static void showFenJieChaoJiQuan(Data_coupon_index.DataBean.SuperCouponsBean superCouponsBean, final Runnable runnable) {
            final View gouwu = LayoutInflaterTool.getInflater(3, R.layout.youhuiquan_dialog_fenjie).inflate();
            // This helper fills the labels from superCouponsBean. showFenJie and
            // showChuShouGouWuQuanZhiFu use the same helper.
            ChaoJiGouWuQuanJiLuFragment.initNumber((ViewGroup) gouwu, superCouponsBean);
            final Dialog dialog = DialogTool.initBottomDialog(gouwu);
            dialog.show();

            bindZhiFu(gouwu, "立即分解", new ZhiFuInterface() {
                @Override
                public void zhifu(final String mima) {
                    // bindZhiFu has just shown the waiting dialog. It is hidden here so the yes/no
                    // prompt can be used, and it is shown again only if the user picks yes.
                    // Picking no sends nothing and leaves the bottom dialog open.
                    ParentActivity.hideWaitingDialogStac();
                    DialogUtils.showTiShiDialog("提示", "此操作将分解该超级优惠券，是否继续？", "是", new KKViewOnclickListener() {
                        @Override
                        public void onClickKK(View v) {
                            ParentActivity.showWaitingDialogStac("");
                            // mima is declared final in zhifu so this nested listener can still
                            // use it after the prompt.
                            Data_superdiscount_decompose.load(mima, superCouponsBean.serial, new HttpUiCallBack<Data_superdiscount_decompose>() {
                                @Override
                                public void onSuccess(Data_superdiscount_decompose data_superdiscount_decompose) {
                                    ParentActivity.hideWaitingDialogStac();
                                    if (data_superdiscount_decompose.isDataOkAndToast()) {
                                        dialog.dismiss();
                                        CommonTool.showToast("分解成功");
                                        if (runnable != null) {
                                            runnable.run();
                                        }
                                    }
                                }
                            });
                        }
                    }, "否", null);
                }
            });
        }

        public static void showPingTuanZhuanPuTong(Data_coupon_index.DataBean.CouponBean couponBean, final Runnable runnable) {
            final View gouwu = LayoutInflaterTool.getInflater(3, R.layout.youhuiquan_dialog_zhuanhuan_putong).inflate();
            UiTool.setTextView(gouwu, R.id.tv_yue_youhuiquan_putong, couponBean.remain + "");
            final EditText et_youhuiquan_zhuanhuan_shuliang = (EditText) gouwu.findViewById(R.id.et_youhuiquan_zhuanhuan_shuliang);
            // Copies couponBean.remain into the quantity field. The value comes from the bean
            // captured when the dialog opened, so a balance change after that is not seen.
            gouwu.findViewById(R.id.btn_quanbu_zhuanhuan).setOnClickListener(new KKViewOnclickListener() {
                @Override
                public void onClickKK(View v) {
                    UiTool.setTextView(et_youhuiquan_zhuanhuan_shuliang, couponBean.remain + "");
                }
            });
            final Dialog dialog = DialogTool.initBottomDialog(gouwu);
            dialog.show();

            bindZhiFu(gouwu, "确定", new ZhiFuInterface() {
                @Override
                public void zhifu(String mima) {
                    // Empty or non-integer input such as "" or "1.5" makes valueOf throw. The
                    // exception is logged and the value stays 0, so the request is still sent with
                    // 0. Trimming means " 12 " becomes 12.
                    int zhuanhuanshuliang = 0;
                    try {
                        zhuanhuanshuliang = Integer.valueOf(et_youhuiquan_zhuanhuan_shuliang.getText().toString().trim());
                    } catch (Exception e) {
                        LogTool.ex(e);
                    }
                    Data_group_transtodiscount.load(mima, zhuanhuanshuliang, new HttpUiCallBack<Data_group_transtodiscount>() {
                        @Override
                        public void onSuccess(Data_group_transtodiscount data_group_transtodiscount) {
                            ParentActivity.hideWaitingDialogStac();
                            if (data_group_transtodiscount.isDataOkAndToast()) {
                                dialog.dismiss();
                                CommonTool.showToast("提交成功");
                                if (runnable != null) {
                                    runnable.run();
                                }
                            }
                        }
                    });
                }
            });
        }

        public static void showChuShouYouHuiQuanChaoJiZhiFu(final Data_coupon_index.DataBean.SuperCouponsBean superCouponsBean, final Runnable runnable) {
            final View gouwu = LayoutInflaterTool.getInflater(3, R.layout.youhuiquan_dialog_chushou_chaojiquan).inflate();
            // This layout is filled by ChaoJiQuanTool.initNumber, unlike showFenJieChaoJiQuan,
            // which uses the ChaoJiGouWuQuanJiLuFragment helper.
            ChaoJiQuanTool.initNumber((ViewGroup) gouwu, superCouponsBean);
            final Dialog dialog = DialogTool.initBottomDialog(gouwu);
            dialog.show();

            bindZhiFu(gouwu, "确认拼单", new ZhiFuInterface() {
                @Override
                public void zhifu(String mima) {
                    // Only the serial of the bean is sent; no quantity is read from the dialog.
                    Data_superdiscount_heat.load(mima, superCouponsBean.serial, new HttpUiCallBack<Data_superdiscount_heat>() {
                        @Override
                        public void onSuccess(Data_superdiscount_heat data_superdiscount_heat) {
                            ParentActivity.hideWaitingDialogStac();
                            if (data_superdiscount_heat.isDataOkAndToast()) {
                                dialog.dismiss();
                                CommonTool.showToast("提交成功");
                                if (runnable != null) {
                                    runnable.run();
                                }
                            }
                        }
                    });
                }
            });
        }

    }

    /**
     * canuse is gongxiandu divided by rate, truncated toward zero. For example, gongxiandu 10 with
     * rate 0 falls back to 3.86, giving 10 / 3.86 ≈ 2.59 and canuse 2.
     */
    public static void showGongXianDuZhuanPuTong(double gongxiandu, double rate, final Runnable runnable) {
        final View gouwu = LayoutInflaterTool.getInflater(3, R.layout.gongxiandu_dialog_zhuanhuan_putong).inflate();
        final EditText editText = (EditText) gouwu.findViewById(R.id.et_youhuiquan_zhuanhuan_shuliang);
        // Any rate of zero or below is replaced, not just a missing one. This also stops the
        // division below from giving infinity or a count with the wrong sign.
        if (rate <= 0) {
            rate = 3.86;
        }
        // The cast truncates rather than rounds, so 7.99 becomes 7. A negative gongxiandu with a
        // positive rate gives a negative canuse.
        final int canuse = (int) (gongxiandu / rate);
        // The label shows the raw double, so 3.86 reads "3.86:1" and 4 reads "4.0:1".
        UiTool.setTextView(gouwu, R.id.tv_hecheng_gouwuquan_yue, rate + ":1");

        // Builds one styled text from colored runs: the labels use tv_h2 and the two numbers use
        // index_hongse.
        SpanTextTool spanTextTool = new SpanTextTool("");
        spanTextTool.addString("可转换贡献度：", R.color.tv_h2);
        spanTextTool.addString(gongxiandu + "", R.color.index_hongse);
        spanTextTool.addString(" 最多可转换普通优惠券：", R.color.tv_h2);
        spanTextTool.addString(canuse + "", R.color.index_hongse);
        spanTextTool.addString(" 张", R.color.tv_h2);
        ((TextView) gouwu.findViewById(R.id.tv_gongxiandu_yu)).setText(spanTextTool.builder);

        final Dialog dialog = DialogTool.initBottomDialog(gouwu);
        dialog.show();

        // Fills the field with canuse, the maximum shown in the label. A larger number can still
        // be typed and is sent without a check here.
        gouwu.findViewById(R.id.btn_quanbu_zhuanhuan).setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                UiTool.setTextView(editText, canuse + "");
            }
        });

        bindZhiFu(gouwu, "确定转换", new ZhiFuInterface() {
            @Override
            public void zhifu(String mima) {
                // Same parsing rule as showPingTuanZhuanPuTong: on failure the value stays 0 and
                // is sent as "0".
                int shuliang = 0;
                try {
                    shuliang = Integer.valueOf(editText.getText().toString().trim());
                } catch (Exception e) {
                    LogTool.ex(e);
                }
                // The arguments come in a different order from the other loads here: the quantity
                // string first, then the password.
                Data_personal_changetokentrans.load(shuliang + "", mima, new HttpUiCallBack<Data_personal_changetokentrans>() {
                    @Override
                    public void onSuccess(Data_personal_changetokentrans data_personal_changetokentrans) {
                        ParentActivity.hideWaitingDialogStac();
                        if (data_personal_changetokentrans.isDataOkAndToast()) {
                            dialog.dismiss();
                            CommonTool.showToast("提交成功");
                            if (runnable != null) {
                                runnable.run();
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * Unlike showGouMaiTiYanQuan, this layout also has a quantity label, filled with shuliang
     * followed by the unit text.
     */
    public static void showGouMaiGouWuQuanZhiFu(double maidanjia, int shuliang, final Runnable runnable) {
        final View gouwu = LayoutInflaterTool.getInflater(3, R.layout.zhifu_shuru_mima_dialog_goumai_gouwuquan).inflate();
        UiTool.setTextView(gouwu, R.id.tv_goumai_gouwuquan_danjia, Common.getPrice2RMB(maidanjia) + " /张");
        Data_personal_querycwalletremain.setYue(gouwu, R.id.tv_goumai_gouwuquan_yue);
        UiTool.setTextView(gouwu, R.id.tv_goumai_gouwuquan_shuliang, shuliang + "张");
        UiTool.setTextView(gouwu, R.id.tv_goumai_gouwuquan_amount, Common.getPrice2RMB(maidanjia * shuliang));

        final Dialog dialog = DialogTool.initBottomDialog(gouwu);
        dialog.show();

        bindZhiFu(gouwu, "确定", new ZhiFuInterface() {
            @Override
            public void zhifu(String mima) {
                Data_coupon_buy.load(mima, shuliang, new HttpUiCallBack<Data_coupon_buy>() {
                    @Override
                    public void onSuccess(Data_coupon_buy data_coupon_buy) {
                        ParentActivity.hideWaitingDialogStac();
                        if (data_coupon_buy.isDataOkAndToast()) {
                            dialog.dismiss();
                            CommonTool.showToast("提交成功");
                            if (runnable != null) {
                                runnable.run();
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * state is passed unchanged to Data_coupon_upremindstate. The layout has no fields to fill, so
     * the dialog only collects the password.
     */
    public static void showGouWuQuanHeChengTiXing(int state, final Runnable runnable) {
        View gouwu = LayoutInflaterTool.getInflater(3, R.layout.zhifu_shuru_mima_dialog_gouwuquan_hecheng_tixing).inflate();
        final Dialog dialog = DialogTool.initBottomDialog(gouwu);
        dialog.show();

        bindZhiFu(gouwu, "确定", new ZhiFuInterface() {
            @Override
            public void zhifu(String mima) {
                Data_coupon_upremindstate.load(mima, state, new HttpUiCallBack<Data_coupon_upremindstate>() {
                    @Override
                    public void onSuccess(Data_coupon_upremindstate data_coupon_upremindstate) {
                        ParentActivity.hideWaitingDialogStac();
                        if (data_coupon_upremindstate.isDataOkAndToast()) {
                            dialog.dismiss();
                            CommonTool.showToast("提交成功");
                            if (runnable != null) {
                                runnable.run();
                            }
                        }
                    }
                });
            }
        });
    }

    public static void showChuShouGouWuQuanZhiFu(final Data_coupon_index.DataBean.SuperCouponsBean superCouponsBean, final Runnable runnable) {
        // The serial alone identifies what is sent; the labels filled by initNumber are for
        // display only.
        View gouwu = LayoutInflaterTool.getInflater(3, R.layout.zhifu_shuru_mima_dialog_chushou_gouwuquan).inflate();
        ChaoJiGouWuQuanJiLuFragment.initNumber((ViewGroup) gouwu, superCouponsBean);
        final Dialog dialog = DialogTool.initBottomDialog(gouwu);
        dialog.show();

        bindZhiFu(gouwu, "确认出售", new ZhiFuInterface() {
            @Override
            public void zhifu(String mima) {
                Data_coupon_sell.load(mima, superCouponsBean.serial, new HttpUiCallBack<Data_coupon_sell>() {
                    @Override
                    public void onSuccess(Data_coupon_sell data_coupon_sell) {
                        ParentActivity.hideWaitingDialogStac();
                        if (data_coupon_sell.isDataOkAndToast()) {
                            dialog.dismiss();
                            CommonTool.showToast("提交成功");
                            if (runnable != null) {
                                runnable.run();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * lock picks the action. When true, the layout's own title stays. When false, the title
     * becomes 红包发放撤销. The same flag goes into the request.
     */
    public static void showGouWuGuanHongBaoZhiFu(final boolean lock, final String hongbaoshuliang, final Runnable runnable) {
        View gouwu = LayoutInflaterTool.getInflater(3, R.layout.dialog_yaoqing_fa_hongbao).inflate();
        final Dialog dialog = DialogTool.initBottomDialog(gouwu);
        dialog.show();
        // hongbaoshuliang is shown and sent as the same string, with no parsing.
        UiTool.setTextView(gouwu, R.id.tv_suoding_zhangshu, hongbaoshuliang);

        if (!lock) {
            UiTool.setTextView(gouwu, R.id.tv_hongbao_dialog_title, "红包发放撤销");
        }

        bindZhiFu(gouwu, "确定", new ZhiFuInterface() {
            @Override
            public void zhifu(String mima) {
                Data_personal_lockpacket.load(hongbaoshuliang, lock, mima, new HttpUiCallBack<Data_personal_lockpacket>() {
                    @Override
                    public void onSuccess(Data_personal_lockpacket data_personal_lockpacket) {
                        ParentActivity.hideWaitingDialogStac();
                        if (data_personal_lockpacket.isDataOkAndToast()) {
                            dialog.dismiss();
                            CommonTool.showToast("提交成功");
                            if (runnable != null) {
                                runnable.run();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Same remain threshold and unparsed quantity as showHeChengYouHuiQuan, but it uses the
     * gouwuquan_hecheng layout and sends through Data_coupon_compose.
     */
    public static void showHeCheng(final Data_coupon_index.DataBean.CouponBean couponBean, final Runnable runnable) {
        final View gouwu = LayoutInflaterTool.getInflater(3, R.layout.gouwuquan_hecheng).inflate();
        UiTool.setTextView(gouwu, R.id.tv_hecheng_gouwuquan_yue, couponBean.remain + "");
        if (couponBean.remain < 100) {
            gouwu.findViewById(R.id.vg_gouwuquan_hecheng_yue_buzu).setVisibility(View.VISIBLE);
        } else {
            gouwu.findViewById(R.id.vg_gouwuquan_hecheng_yue_buzu).setVisibility(View.GONE);
        }
        final Dialog dialog = DialogTool.initBottomDialog(gouwu);
        dialog.show();

        bindZhiFu(gouwu, "立即合成", new ZhiFuInterface() {
            @Override
            public void zhifu(String mima) {
                Data_coupon_compose.load(mima, ((TextView) gouwu.findViewById(R.id.et_hecheng_gouwuquan_shuliang)).getText().toString(), new HttpUiCallBack<Data_coupon_compose>() {
                    @Override
                    public void onSuccess(Data_coupon_compose data_coupon_compose) {
                        ParentActivity.hideWaitingDialogStac();
                        if (data_coupon_compose.isDataOkAndToast()) {
                            dialog.dismiss();
                            CommonTool.showToast("合成成功");
                            if (runnable != null) {
                                runnable.run();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Mirrors showFenJieChaoJiQuan, including the yes/no step that hides and re-shows the waiting
     * dialog, but with the gouwuquan_fenjie layout and Data_coupon_decompose.
     */
    public static void showFenJie(final Data_coupon_index.DataBean.SuperCouponsBean superCouponsBean, final Runnable runnable) {
        final View gouwu = LayoutInflaterTool.getInflater(3, R.layout.gouwuquan_fenjie).inflate();
        ChaoJiGouWuQuanJiLuFragment.initNumber((ViewGroup) gouwu, superCouponsBean);
        final Dialog dialog = DialogTool.initBottomDialog(gouwu);
        dialog.show();

        bindZhiFu(gouwu, "立即分解", new ZhiFuInterface() {
            @Override
            public void zhifu(final String mima) {
                ParentActivity.hideWaitingDialogStac();
                DialogUtils.showTiShiDialog("提示", "此操作将分解该超级购物券，是否继续？", "是", new KKViewOnclickListener() {
                    @Override
                    public void onClickKK(View v) {
                        ParentActivity.showWaitingDialogStac("");
                        Data_coupon_decompose.load(mima, superCouponsBean.serial, new HttpUiCallBack<Data_coupon_decompose>() {
                            @Override
                            public void onSuccess(Data_coupon_decompose data_coupon_decompose) {
                                ParentActivity.hideWaitingDialogStac();
                                if (data_coupon_decompose.isDataOkAndToast()) {
                                    dialog.dismiss();
                                    CommonTool.showToast("分解成功");
                                    if (runnable != null) {
                                        runnable.run();
                                    }
                                }
                            }
                        });
                    }
                }, "否", null);
            }
        });
    }

    /**
     * newData maps each payment key to an amount string. Each key fills one row through setTv and,
     * when non-empty, adds one name to the summary. third names the external channel, and
     * newData's "third" entry holds the amount paid through it.
     */
    public static void showOrderZhiFu(final Data_order_orderpay data_order_orderpay, final String couponSerials, final Map<String, String> newData,
                                      final String third, final Runnable runnable) {
        final View gouwu = LayoutInflaterTool.getInflater(3, R.layout.zhifu_shuru_mima_dialog).inflate();
        // Each row is hidden when its amount is missing, empty, zero or not a number.
        setTv(gouwu, R.id.tv_zhifu_tihuoquan, newData.get("lading"));
        setTv(gouwu, R.id.tv_zhifu_gouwuquan, newData.get("coupon"));
        setTv(gouwu, R.id.tv_zhifu_youhuiquan_putong, newData.get("discount"));
        setTv(gouwu, R.id.tv_zhifu_chaojigouwuquan, newData.get("supercoupon"));
        setTv(gouwu, R.id.tv_zhifu_yue, newData.get("cwallet"));
        setTv(gouwu, R.id.tv_zhifu_zhidian, newData.get("swallet"));
        setTv(gouwu, R.id.tv_zhifu_jifen, newData.get("pwallet"));
        setTv(gouwu, R.id.tv_zhifu_daijinquan, newData.get("vwallet"));
        setTv(gouwu, R.id.tv_zhifu_tangguo, newData.get("candy"));
        setTv(gouwu, R.id.tv_zhifu_3fang, newData.get("third"));

        // Every part except lading is added with a leading "+". lading, when present, comes first
        // without one.
        StringBuffer stringBuffer = new StringBuffer();
        // The order of these checks sets the order of names in the summary, which is not the order
        // of the rows above.
        if (StringTool.notEmpty(newData.get("lading"))) {
            stringBuffer.append("提货券");
        }
        if (StringTool.notEmpty(newData.get("discount"))) {
            stringBuffer.append("+优惠券");
        }
        if (StringTool.notEmpty(newData.get("supercoupon"))) {
            stringBuffer.append("+超级购物券");
        }
        if (StringTool.notEmpty(newData.get("cwallet"))) {
            stringBuffer.append("+余额");
        }
        if (StringTool.notEmpty(newData.get("swallet"))) {
            stringBuffer.append("+支点");
        }
        if (StringTool.notEmpty(newData.get("pwallet"))) {
            stringBuffer.append("+积分");
        }
        if (StringTool.notEmpty(newData.get("coupon"))) {
            stringBuffer.append("+购物券");
        }
        if (StringTool.notEmpty(newData.get("vwallet"))) {
            stringBuffer.append("+代金券");
        }
        if (StringTool.notEmpty(newData.get("candy"))) {
            stringBuffer.append("+糖果");
        }

        double payByOther = 0;
        // The channel name is added only when both third and the amount are non-empty and the
        // amount parses to non-zero. This parse is not in a try, so the "third" amount must be
        // numeric when third is set.
        if (StringTool.notEmpty(third) && StringTool.notEmpty(newData.get("third"))) {
            payByOther = Double.valueOf(newData.get("third"));
            if (payByOther != 0) {

                // A third value that is neither weixin nor alipay adds no name and keeps the
                // layout's default label. payByOther stays non-zero and still decides the path
                // taken after payment.
                if (isWeiXin(third)) {
                    stringBuffer.append("+微信");
                    UiTool.setTextView(gouwu, R.id.lb_zhifu_3fang, "微信");
                } else if (isAliPay(third)) {
                    stringBuffer.append("+支付宝");
                    UiTool.setTextView(gouwu, R.id.lb_zhifu_3fang, "支付宝");
                }
            }
        }
        String str = stringBuffer.toString();
        // Removes one leading "+". With only discount and cwallet set, the buffer is "+优惠券+余额" and
        // the label shows "优惠券+余额". With lading set, the buffer already starts with 提货券 and
        // nothing is removed.
        if (str.length() > 0 && "+".equals("" + str.charAt(0))) {
            str = str.substring(1);
        }
        UiTool.setTextView(gouwu, R.id.tv_zhifu_type_str, str);

        // Copied into a final local so the anonymous callback can read it.
        final double finalPayByOther = payByOther;
        final Dialog dialog = DialogTool.initBottomDialog(gouwu);
        // Here bindZhiFu runs before dialog.show. The order makes no difference, because bindZhiFu
        // only sets text and listeners.
        bindZhiFu(gouwu, "确定", new ZhiFuInterface() {
            @Override
            public void zhifu(String mima) {
                // The order objects, the raw newData map and third are all passed on, so the
                // request carries the same values the dialog displayed.
                Data_order_pay.load(data_order_orderpay, couponSerials, newData, third, mima, new HttpUiCallBack<Data_order_pay>() {
                    @Override
                    public void onSuccess(final Data_order_pay data_order_pay) {
                        ParentActivity.hideWaitingDialogStac();
                        if (data_order_pay.isDataOkAndToast()) {
                            dialog.dismiss();
                            // With a non-zero external amount, payShangPin starts the external
                            // payment and the runnable waits for it to report back. With zero, the
                            // result page opens at once with type 0 and the runnable runs right
                            // after.
                            if (finalPayByOther != 0) {
                                payShangPin(data_order_pay, runnable);
                            } else {
                                goZhiFuWanCheng(0, data_order_pay);

                                if (runnable != null) {
                                    runnable.run();
                                }
                            }
                        }
                    }
                });
            }
        });

        dialog.show();
    }

    /**
     * Shows or hides the parent of the tv_zhifu row based on price. "12.5" shows it. "0", "", null
     * and "abc" hide it; "abc" is hidden after its parse error is logged.
     */
    public static void setTv(View gouwu, int tv_zhifu, String price) {
        double zhifu = 0;
        try {
            if (StringTool.notEmpty(price)) {
                zhifu = Double.valueOf(price);
            }
        } catch (Exception e) {
            LogTool.ex(e);
        }
        if (zhifu == 0) {
            UiTool.getParentView(gouwu.findViewById(tv_zhifu)).setVisibility(View.GONE);
        } else {
            UiTool.getParentView(gouwu.findViewById(tv_zhifu)).setVisibility(View.VISIBLE);
            // Most rows get the getPrice2RMB form. The three rows tested below are then
            // overwritten with the raw string, so "3" stays "3".
            UiTool.setTextView(gouwu, tv_zhifu, Common.getPrice2RMB(price));
            if (tv_zhifu == R.id.tv_zhifu_tihuoquan || tv_zhifu == R.id.tv_zhifu_youhuiquan_putong || tv_zhifu == R.id.tv_zhifu_chaojigouwuquan) {
                UiTool.setTextView(gouwu, tv_zhifu, price);
            }
        }
    }

    /**
     * "" + third turns null into "null", so a null channel returns false instead of throwing.
     * Matching ignores case and outer spaces, so " WeiXin " is true.
     */
    public static boolean isWeiXin(String third) {
        return "weixin".equals(("" + third).toLowerCase().trim());
    }

    /**
     * Same null and case handling as isWeiXin, so " ALIPAY" is true.
     */
    public static boolean isAliPay(String third) {
        return "alipay".equals(("" + third).toLowerCase().trim());
    }


    /**
     * zhifuType is 0 from showOrderZhiFu when nothing went through an external channel.
     * payShangPin passes 2 or 1.
     */
    public static void goZhiFuWanCheng(int zhifuType, Data_order_pay data_order_pay) {
        ZhiFuWanChengFragment.byData(zhifuType, data_order_pay).go();
    }

    /**
     * Moves the result page and the caller's runnable into has3FangRunnable, so they run after the
     * external payment reports back, not when this method returns. data_order_pay.data must be
     * non-null.
     */
    public static void payShangPin(final Data_order_pay data_order_pay, final Runnable runnable) {
        // Runs only when the external payment path calls back. Type 0 is used in showOrderZhiFu
        // for orders with no third-party part.
        Runnable has3FangRunnable = new Runnable() {
            @Override
            public void run() {
                // 微信为 2，其余渠道为 1
                int zhifuType = 1;
                if (isWeiXin(data_order_pay.data.way)) {
                    zhifuType = 2;
                }
                goZhiFuWanCheng(zhifuType, data_order_pay);
                if (runnable != null) {
                    runnable.run();
                }
            }
        };
        // payChongZhi routes by data.way. For any other way nothing is started, and
        // has3FangRunnable never runs.
        payChongZhi(data_order_pay.data, has3FangRunnable);
    }

    /**
     * weixin reads only wechatPay and alipay reads only aliPay. There is no else branch, so a null
     * or unknown way returns without doing anything, because isWeiXin and isAliPay both give false
     * for "null".
     */
    public static void payChongZhi(Data_order_pay.DataBean data_orderpayBean, Runnable runnable) {
        if (isWeiXin(data_orderpayBean.way)) {
            payByWeiXin(data_orderpayBean.wechatPay, runnable);
        } else if (isAliPay(data_orderpayBean.way)) {
            payByZhiFuBao(data_orderpayBean.aliPay, runnable);
        }
    }

    /**
     * Runs the weixin step in a zero-sized WebView held by a bottom dialog. It loads red_url, and
     * the page-start listener decides when to ask the user whether payment is finished.
     */
    private static void payByWeiXin(Data_order_pay.DataBean.WechatPayBean weixinPayInfoBean, final Runnable runnable) {
        WebView webView = new WebView(AppTool.currActivity);

        //定义子View布局的宽高
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, 0);
        webView.setLayoutParams(layoutParams);
        final Dialog progressDialog = DialogTool.initBottomDialog(webView);
        WebViewTool.initWebViewNormalSetting(webView);
        Map<String, String> extraHeaders = new HashMap<>();
        // The Referer is HttpConfigAx.getBaseUrl(). The extra header map is passed only to the
        // loadUrl call below.
        extraHeaders.put("Referer", HttpConfigAx.getBaseUrl());

        webView.loadUrl(weixinPayInfoBean.red_url, extraHeaders);

        // The listener is attached right after loadUrl. onPageStarted then fires for each
        // navigation the WebView starts.
        webView.setWebViewClient(new WebViewTool.WebViewClientDefault() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                try {
                    LogTool.s("支付界面" + url);
                    // hide() keeps the dialog and its WebView alive, so later page starts still
                    // reach this listener. Only the /appsuccess URL dismisses it.
                    progressDialog.hide();
                    // This is a substring test, so any URL containing "/appsuccess", whatever its
                    // host or query, brings up the prompt.
                    if (url.contains("/appsuccess")) {
                        progressDialog.dismiss();
                        // runnable runs only when the user taps 已完成支付. 取消 closes the prompt, and
                        // the result page is not opened.
                        DialogTool.initNormalQueDingDialog("", "支付是否完成?", "已完成支付", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (runnable != null) {
                                    runnable.run();
                                }
                            }
                        }, "取消").show();
                    }
                } catch (Exception e) {
                    // An exception in this handler is logged and goes no further, so it does not
                    // reach the WebView's callback caller.
                    LogTool.ex(e);
                }
            }
        });

        // Shown last, after the load and the listener are set up. The first onPageStarted hides it
        // again.
        progressDialog.show();
    }

    /**
     * Passes alipayBody and the current activity to PayTool.pay_zhifubao. Only onSuccessUi runs
     * runnable; onFailureUi does nothing, so after a failure neither the result page nor the
     * caller's Runnable runs.
     */
    private static void payByZhiFuBao(Data_order_pay.DataBean.AliPayBean zhifuPayInfoBean, final Runnable runnable) {
        PayTool.pay_zhifubao(AppTool.currActivity, zhifuPayInfoBean.alipayBody, new PayTool.OnPayResultListener() {
            @Override
            public void onSuccessUi(String data) {
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onFailureUi(String data) {
            }
        });
    }


    /**
     * Every view passed in must contain btn_queren_zhifu, btn_go_wangji_zhifu_mima and
     * et_zhifu_pwd, because they are looked up and used without a check. btnText becomes the text
     * of the confirm button.
     */
    public static void bindZhiFu(View gouwu, String btnText, final ZhiFuInterface zhiFuInterface) {

        ((TextView) gouwu.findViewById(R.id.btn_queren_zhifu)).setText(btnText);
        //忘记支付密码
        gouwu.findViewById(R.id.btn_go_wangji_zhifu_mima).setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // Navigates to the fragment from XiuGaiMimaFragment.byDataZhaoHuiZhiFuMiMa. The
                // bottom dialog is not dismissed first.
                XiuGaiMimaFragment.byDataZhaoHuiZhiFuMiMa().go();
            }
        });

        //确认支付.
        final EditText et_zhifu_pwd = (EditText) gouwu.findViewById(R.id.et_zhifu_pwd);
        gouwu.findViewById(R.id.btn_queren_zhifu).setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // The password is read at click time and not trimmed, so spaces count as input and
                // are sent as they are.
                String mima = et_zhifu_pwd.getText().toString();
                // On an empty field, the field's hint is shown as the toast and the method returns
                // before the waiting dialog appears.
                if (StringTool.isEmpty(mima)) {
                    CommonTool.showToast(et_zhifu_pwd.getHint());
                    return;
                }
                // Shown before zhifu runs, so each interface passed in has to hide it again, as
                // every callback in this class does in onSuccess.
                ParentActivity.showWaitingDialogStac("");

                if (zhiFuInterface != null) {
                    zhiFuInterface.zhifu(mima);
                }
            }
        });
    }
}
