/*
 * Shows a paged history of super coupons and binds each record to a row whose look and buttons
 * depend on its numeric state. The refresh layout asks for a page through loadPageData, and the
 * response is stored in pageControl. The combined list from pageControl is then handed to the
 * static initList. initList gets a Runnable that calls autoRefresh, and row actions run it after a
 * split, sale or cancel so the list reloads. initNumber draws the coupon serial as a row of digit
 * images, which it finds by reflection on drawable field names.
 */
package tjy.meijipin.gouwuquan;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.zhifu.ZhiFuCommon;

import dortaro.common.Common;
import dortaro.parent.ParentActivity;
import dortaro.parent.ParentFragment;

import utils.kkutils.AppTool;
import utils.kkutils.common.CollectionsTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.dialog.DialogTool;
import utils.kkutils.ui.pullrefresh.KKRefreshLayout;
import utils.kkutils.ui.pullrefresh.PageControl;

public class ChaoJiGouWuQuanJiLuFragment extends ParentFragment {
    KKSimpleRecycleView recycler_view;
    KKRefreshLayout KK_refresh;
    /**
     * Holds the pages loaded so far; getAllDatas() is the list rebound to the recycler after each
     * page arrives.
     */
    PageControl<Data_coupon_index.DataBean.SuperCouponsBean> pageControl = new PageControl<>();

    @Override
    public int initContentViewId() {
        return R.layout.gouwuquan_chaoji_jilu;
    }

    @Override
    public void initData() {
        titleTool.setTitle("超级购物券明细");
        // The refresh layout drives paging through pageControl and passes the page number to
        // request into loadPageData.
        KK_refresh.bindLoadDataAndRefresh(pageControl, new KKRefreshLayout.LoadListDataInterface() {
            @Override
            public void loadPageData(int pageNo) {
                Data_coupon_supercoupon.load(pageNo, pageControl.getPageSize(), new HttpUiCallBack<Data_coupon_supercoupon>() {
                    @Override
                    public void onSuccess(Data_coupon_supercoupon t) {
                        // The spinner is stopped before the data check, so it also stops when the
                        // response is rejected.
                        KK_refresh.stopRefresh(pageControl);
                        if (t.isDataOkAndToast()) {
                            // Records the page number reported by the server together with that
                            // page's list, so the next load-more asks for the right page.
                            pageControl.setCurrPageNum(t.data.currPage, t.data.resultList);
                            // The Runnable passed here is what row actions run after changing a
                            // coupon, which triggers a full refresh of the list.
                            initList(recycler_view, pageControl.getAllDatas(), new Runnable() {
                                @Override
                                public void run() {
                                    KK_refresh.autoRefresh();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    @Override
    public void initListener() {

    }

    /**
     * The list is modified in place: an empty list gets one blank bean, so the caller's list must
     * accept add. The blank bean has no serial, and the adapter below uses that to show the
     * empty-state row.
     */
    public static void initList(KKSimpleRecycleView recycler_view, final List<Data_coupon_index.DataBean.SuperCouponsBean> list, final Runnable refresh) {
        if (CollectionsTool.isEmptyList(list)) {
            list.add(new Data_coupon_index.DataBean.SuperCouponsBean());//加个虚假数据显示无记录
        }
        recycler_view.setDividerNormal(13);
        recycler_view.setData(list, R.layout.gouwuquan_chaoji_quan_item, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int position, int viewType, View view) {
                super.initData(position, viewType, view);
                final Data_coupon_index.DataBean.SuperCouponsBean bean = list.get(position);
                // An empty serial marks the placeholder row: only the no-record text is shown and
                // the coupon layout is hidden.
                if (StringTool.isEmpty(bean.serial)) {
                    view.findViewById(R.id.tv_chaojiquan_wu).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.vg_chaojiquan_item).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.tv_chaojiquan_wu).setVisibility(View.GONE);
                    view.findViewById(R.id.vg_chaojiquan_item).setVisibility(View.VISIBLE);
                }
                UiTool.setTextView(view, R.id.tv_chaojiquan_time, bean.time);
                TextView tv_chaojiquan_state = (TextView) view.findViewById(R.id.tv_chaojiquan_state);
                UiTool.setTextView(tv_chaojiquan_state, bean.stateName);
                // States 3 and 4 share one text color; every other state, including the
                // placeholder, gets the other color.
                if (bean.state == 3 || bean.state == 4) {
                    tv_chaojiquan_state.setTextColor(Color.parseColor("#906D1D"));
                } else {
                    tv_chaojiquan_state.setTextColor(Color.parseColor("#D64F47"));
                }
                initNumber((ViewGroup) view, bean);
                TextView btn_fenjie_chaojiquan = (TextView) view.findViewById(R.id.btn_fenjie_chaojiquan);
                TextView btn_chushou_chaojiquan = (TextView) view.findViewById(R.id.btn_chushou_chaojiquan);
                //===========初始化隐藏
                btn_fenjie_chaojiquan.setVisibility(View.GONE);
                btn_chushou_chaojiquan.setVisibility(View.GONE);
                // Only state 0 shows a countdown; other states set empty text so a reused view
                // does not keep an old countdown.
                if (bean.state == 0) {//倒计时
                    UiTool.setTextView(view, R.id.tv_chaojiquan_daojishi, "倒计时 " + bean.countdownTime);
                } else {
                    UiTool.setTextView(view, R.id.tv_chaojiquan_daojishi, "");//取消倒计时
                }
                // State 1 shows both split and sell, and each passes the bean and the refresh
                // Runnable to the ZhiFuCommon dialogs.
                if (bean.state == 1) {//显示分解和出售按钮
                    setBtn(btn_fenjie_chaojiquan, "分解", new KKViewOnclickListener() {
                        @Override
                        public void onClickKK(View v) {
                            ZhiFuCommon.showFenJie(bean, refresh);
                        }
                    });
                    setBtn(btn_chushou_chaojiquan, "出售", new KKViewOnclickListener() {
                        @Override
                        public void onClickKK(View v) {
                            ZhiFuCommon.showChuShouGouWuQuanZhiFu(bean, refresh);
                        }
                    });
                }
                // State 2 reuses the sell button with a cancel label. After the user confirms, the
                // coupon is cancelled by serial, and a successful cancel runs refresh if one was
                // given.
                if (bean.state == 2) {
                    setBtn(btn_chushou_chaojiquan, "撤销", new KKViewOnclickListener() {
                        @Override
                        public void onClickKK(View v) {
                            DialogTool.initNormalQueDingDialog("", "是否撤销挂单?", "确认撤销", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ParentActivity.showWaitingDialogStac("");
                                    Data_coupon_cancel.load(bean.serial, new HttpUiCallBack<Data_coupon_cancel>() {
                                        @Override
                                        public void onSuccess(Data_coupon_cancel t) {
                                            // The waiting dialog is hidden before the result is
                                            // checked, so it closes whether or not the cancel
                                            // succeeded.
                                            ParentActivity.hideWaitingDialogStac();
                                            if (t.isDataOkAndToast()) {
                                                CommonTool.showToast("撤销成功");
                                                if (refresh != null) {
                                                    refresh.run();
                                                }
                                            }
                                        }
                                    });
                                }
                            }, "点错了").show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Sets the label, makes the button visible and replaces any earlier click listener, so a
     * rebound row does not keep the previous row's action.
     */
    public static void setBtn(TextView textView, String btnName, KKViewOnclickListener kkViewOnclickListener) {
        UiTool.setTextView(textView, btnName);
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(kkViewOnclickListener);
    }


    /**
     * Fills the face-value text, then rebuilds the digit strip: a fixed prefix image followed by
     * one image per serial character. For example, serial "12" looks up the fields coupon_number_1
     * and coupon_number_2 on R.drawable.
     */
    public static void initNumber(ViewGroup baseView, Data_coupon_index.DataBean.SuperCouponsBean bean) {
        UiTool.setTextView(baseView, R.id.tv_mianzhi, "面值" + Common.getPrice2RMB(bean.facevalue));
        String serial = StringTool.getNotNullText(bean.serial);//数字
        ViewGroup vg_numbers=(ViewGroup)baseView.findViewById(R.id.vg_gouwuquan_numbers);
        // Clearing first keeps images from piling up each time the row is bound.
        vg_numbers.removeAllViews();
        ImageView img_subscript = new ImageView(AppTool.getApplication());
        img_subscript.setImageResource(R.drawable.coupon_number_no);
        vg_numbers.addView(img_subscript);
        for (int i = 0; i < serial.length(); i++) {
            ImageView img_number = new ImageView(AppTool.getApplication());
            try {
                char c = serial.charAt(i);
                // A character with no matching drawable field throws here. The exception is logged
                // and that character is skipped, because the view is only added after the lookup
                // succeeds.
                Field f = R.drawable.class.getField("coupon_number_" + c);
                // The field is static, so get takes null as the instance.
                int id = (int) f.get(null);
                img_number.setImageResource(id);
                vg_numbers.addView(img_number);
            } catch (Exception e) {
                LogTool.ex(e);
            }
        }
    }

}
