/*
 * Builds the recycler list of super coupons and routes its button clicks to a caller-supplied
 * handler. initChaoJiQuanList binds each SuperCouponsBean to an item layout: a "none" placeholder
 * or the coupon, its time, state text and colour, a countdown, and buttons that depend on the
 * state. initNumber draws the face value and the serial as a row of digit images found by
 * reflection. Clicks go to a ChaoJiQuanControl, which receives the coupon and the refresh
 * Runnable. initChaoJiGouWuQuanList is one caller; it wires the three actions to ZhiFuCommon
 * dialogs and the Data_coupon_cancel request.
 */
package tjy.meijipin.youhuiquan.youhuiquan_chaoji;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.gouwuquan.Data_coupon_cancel;
import tjy.meijipin.gouwuquan.Data_coupon_index.DataBean.SuperCouponsBean;
import tjy.meijipin.zhifu.ZhiFuCommon;

import dortaro.common.Common;
import dortaro.parent.ParentActivity;

import utils.kkutils.AppTool;
import utils.kkutils.common.CollectionsTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.KKSimpleRecycleView.KKRecycleAdapter;
import utils.kkutils.ui.dialog.DialogTool;

public class ChaoJiQuanTool {


    /**
     * Callbacks for the three item buttons. Each one gets the clicked coupon and the Runnable that
     * was passed to initChaoJiQuanList, unchanged.
     */
    public interface ChaoJiQuanControl {
        void onFenJieClick(SuperCouponsBean model, Runnable updateNumberAndUpdateListView);

        void onChuShouClick(SuperCouponsBean model, Runnable updateNumberAndUpdateListView);

        void onCheXiaoClick(SuperCouponsBean model, Runnable updateNumberAndListView);
    }

    /**
     * Shopping-coupon variant: split and sell open ZhiFuCommon dialogs, which are handed the
     * refresh Runnable, while cancel is done here directly.
     */
    public static void initChaoJiGouWuQuanList(KKSimpleRecycleView view, final List<SuperCouponsBean> list, final Runnable updateNumberAndUpdateListView) {
        initChaoJiQuanList(view, list, updateNumberAndUpdateListView,new ChaoJiQuanControl() {
            @Override
            public void onFenJieClick(SuperCouponsBean model, Runnable updateNumberAndUpdateListView) {
                ZhiFuCommon.showFenJie(model, updateNumberAndUpdateListView);
            }

            @Override
            public void onChuShouClick(SuperCouponsBean model, Runnable updateNumberAndUpdateListView) {
                ZhiFuCommon.showChuShouGouWuQuanZhiFu(model, updateNumberAndUpdateListView);
            }

            @Override
            public void onCheXiaoClick(SuperCouponsBean model, final Runnable updateNumberAndListView) {
                // Cancels by serial. The waiting dialog was opened by the confirm dialog in
                // initChaoJiQuanList and is closed here, whatever the outcome. The refresh runs
                // only when the response passes isDataOkAndToast, and only if a Runnable was
                // given.
                Data_coupon_cancel.load(model.serial, new HttpUiCallBack<Data_coupon_cancel>() {

                    @Override
                    public void onSuccess(Data_coupon_cancel jsonBeanData) {
                        ParentActivity.hideWaitingDialogStac();
                        if (jsonBeanData.isDataOkAndToast()) {
                            CommonTool.showToast("撤销成功");
                            if (updateNumberAndListView != null) {
                                updateNumberAndListView.run();
                            }
                        }
                    }

                });
            }
        });
    }

    /**
     * 初始化超级券列表
     */
    public static void initChaoJiQuanList(KKSimpleRecycleView view, final List<SuperCouponsBean> list, final Runnable updateNumberAndListView,final ChaoJiQuanControl chaoJiQuanControl) {

        // An empty list gets one blank bean so the adapter still renders a row; its empty serial
        // makes that row show the placeholder. The caller's list is changed in place, so it must
        // be mutable.
        if (CollectionsTool.isEmptyList(list)) {
            list.add(new SuperCouponsBean());
        }
        view.setDividerNormal(13);

        view.setData(list, R.layout.youhuiquan_chaoji_quan_item, new KKRecycleAdapter() {
            @Override
            public void initData(int position, int viewType, View view) {
                super.initData(position, viewType, view);

                final SuperCouponsBean model = list.get(position);

                // An empty serial marks the placeholder row. The fields below are still bound,
                // using the bean's default values.
                if (StringTool.isEmpty(model.serial)) {//是空的
                    view.findViewById(R.id.tv_chaojiquan_wu).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.vg_chaojiquan_item).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.tv_chaojiquan_wu).setVisibility(View.GONE);
                    view.findViewById(R.id.vg_chaojiquan_item).setVisibility(View.VISIBLE);
                }

                UiTool.setTextView(view, R.id.tv_chaojiquan_time, model.time);

                TextView tvState = (TextView) view.findViewById(R.id.tv_chaojiquan_state);
                UiTool.setTextView(tvState, model.stateName);

                // States 3 and 4 share the mianzi_chaoji_youhuiquan colour; every other state uses
                // index_hongse.
                if (model.state == 3 || model.state == 4) {
                    UiTool.setTextColor(tvState, R.color.mianzi_chaoji_youhuiquan);
                } else {
                    UiTool.setTextColor(tvState, R.color.index_hongse);
                }

                initNumber((ViewGroup) view, model);

                TextView btnFenJie = (TextView) view.findViewById(R.id.btn_fenjie_chaojiquan);
                TextView btnChuShou = (TextView) view.findViewById(R.id.btn_chushou_chaojiquan);

                // Both buttons are hidden first because recycled rows keep the visibility of the
                // row they last showed. Only states 1 and 2 make them visible again, through
                // setBtn.
                btnFenJie.setVisibility(View.GONE);
                btnChuShou.setVisibility(View.GONE);

                // State 0 shows the countdown; every other state clears the text so a recycled row
                // does not keep an old countdown.
                if (model.state == 0) {//显示倒计时

                    UiTool.setTextView(view, R.id.tv_chaojiquan_daojishi, "倒计时 " + model.countdownTime);

                } else {
                    //tv_chaojiquan_daojishi 倒计时
                    UiTool.setTextView(view, R.id.tv_chaojiquan_daojishi, "");
                }

                // In state 1 both buttons show; the second one, labelled 拼单, calls onChuShouClick.
                if (model.state == 1) {//显示分解和拼单
                    setBtn(btnFenJie, "分解", new KKViewOnclickListener() {
                        @Override
                        public void onClickKK(View v) {
                            if (chaoJiQuanControl!=null) {
                                chaoJiQuanControl.onFenJieClick(model, updateNumberAndListView);
                            }
                        }
                    });

                    setBtn(btnChuShou, "拼单", new KKViewOnclickListener() {
                        @Override
                        public void onClickKK(View v) {
                            if (chaoJiQuanControl!=null) {
                                chaoJiQuanControl.onChuShouClick(model, updateNumberAndListView);
                            }
                        }
                    });
                }

                // In state 2 only the second button shows. It asks for confirmation, then opens
                // the waiting dialog before calling the control, which must close it, as both
                // shown implementations do on success.
                if (model.state == 2) {//显示撤销
                    setBtn(btnChuShou, "撤销", new KKViewOnclickListener() {
                        @Override
                        public void onClickKK(View v) {
                            DialogTool.initNormalQueDingDialog("", "是否撤销拼单?", "确认撤销", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ParentActivity.showWaitingDialogStac("");
                                    if (chaoJiQuanControl!=null) {
                                        chaoJiQuanControl.onCheXiaoClick(model, updateNumberAndListView);
                                    }
                                }
                            }, "点错了").show();
                        }
                    });
                }

            }
        });

    }

    /**
     * 设置按钮
     */
    public static void setBtn(TextView btn, String text, KKViewOnclickListener listener) {
        UiTool.setTextView(btn, text);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(listener);
    }

    /**
     * The serial is drawn as images: a coupon_number_no prefix, then one drawable per character
     * named coupon_number_ plus that character. For example, "205" gives coupon_number_2,
     * coupon_number_0, coupon_number_5. A null serial becomes text via getNotNullText.
     */
    public static void initNumber(ViewGroup baseView, SuperCouponsBean model) {

        //面值
        UiTool.setTextView(baseView, R.id.tv_mianzhi, "面值" + Common.getPrice2RMB(model.facevalue));

        String serial = StringTool.getNotNullText(model.serial);
        //设置序号数字
        ViewGroup vg = (ViewGroup) baseView.findViewById(R.id.vg_gouwuquan_numbers);
        // Old images are removed first; otherwise a recycled row would add digits after the
        // previous serial.
        vg.removeAllViews();
        ImageView v = new ImageView(AppTool.getApplication());
        v.setImageResource(R.drawable.coupon_number_no);
        vg.addView(v);

        for (int i = 0; i < serial.length(); i++) {
            ImageView img = new ImageView(AppTool.getApplication());
            try {
                char ch = serial.charAt(i);
                // If a character has no matching drawable field, getField throws before addView.
                // That character is then only logged and skipped, so the digit row ends up
                // shorter.
                Field imgField = R.drawable.class.getField("coupon_number_" + ch);
                Integer imgId = (Integer) imgField.get(null);
                img.setImageResource(imgId);
                vg.addView(img);

            } catch (Exception e) {
                LogTool.ex(e);
            }

        }
    }
}
