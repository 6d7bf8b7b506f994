/*
 * Shows a prize wheel screen driven by two requests. loadData fetches the index data (remaining
 * draws, ten prizes, recent winners and an optional pending detail) and fills the wheel, the
 * counter, an auto-scrolling winners list and, when a detail is present, a dialog. Tapping the
 * wheel requests a draw, spins to the result's angle and reloads when the spin ends. Dialogs and
 * the address picker result reload through the shared success runnable, so onActivityResult
 * depends on data_lottery_index and success having been set by an earlier load.
 */
package tjy.meijipin.geren.zhuanpan;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.geren.dizhi.Data_address_list;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.AppTool;
import utils.kkutils.common.CollectionsTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.TestData;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.StatusBarTool;
import utils.kkutils.ui.zhuanpan.ZhuanPanViewWithText;

/**
 * 幸运大转盘
 */
public class ZhuanPanFragment extends ParentFragment {

    @Override
    public int initContentViewId() {
        return R.layout.zhuanpan;
    }

    @Override
    public void initListener() {

    }

    ZhuanPanViewWithText zhuanpan;
    KKSimpleRecycleView recycler_view_zhongjiang;


    @Override
    public void initData() {
        StatusBarTool.setStatusBarColor(getActivity(), getResources().getColor(R.color.index_hongse), false, false);
        titleTool.setTitle("幸运大转盘");
        titleTool.setTitleRightTv("转盘记录", new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                new ZhuanPanJiLuFragment().go();
            }
        });
        titleTool.setTitleRight(0, null);
        titleTool.hideLine();
        zhuanpan.setResId(R.drawable.img_zhuanpan, R.drawable.btn_zhuanpan);
        zhuanpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during a spin are ignored, so a new draw request can't start while the
                // previous result is still animating.
                if (zhuanpan.isAnimating) {
                    return;
                }
                showWaitingDialog("");
                Data_lottery_lotterydraw.load(new HttpUiCallBack<Data_lottery_lotterydraw>() {
                    @Override
                    public void onSuccess(Data_lottery_lotterydraw data) {
                        hideWaitingDialog();
                        if (data.isDataOkAndToast()) {
                            // Each of the ten slots spans 36 degrees (10 × 36 = 360), so
                            // resultLottery is read as a slot index; for example result 3 spins to
                            // 108 degrees.
                            zhuanpan.animToAngle(data.data.resultLottery * 36, new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Reloading after the spin refreshes the remaining count and
                                    // brings in the new memberLotteryDetail, which checkDialog
                                    // then shows.
                                    loadData();
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        } else {
                            // A failed draw reloads without spinning, so the screen matches the
                            // server state again.
                            loadData();
                        }
                    }
                });
            }
        });
        loadData();
    }

    public void loadData() {
        Data_lottery_index.load(new HttpUiCallBack<Data_lottery_index>() {
            @Override
            public void onSuccess(Data_lottery_index data) {
                // On an error response nothing on screen changes and data_lottery_index keeps the
                // previous result.
                if (data.isDataOkAndToast()) {
                    // Kept for onActivityResult, which reads memberLotteryDetail from it after the
                    // address picker returns.
                    data_lottery_index = data;
                    setTextView(parent, R.id.tv_zhuanpan_cishu, data.data.lotteryRemain + "");
                    initZhuanPan(data.data.lotteryPrizeList);
                    initZhongJiangJieGuo(data.data.lotteryList);
                    checkDialog(data.data.memberLotteryDetail);
                }
            }
        });
    }

    Data_lottery_index data_lottery_index;
    /**
     * Reload action handed to every dialog; it stays null until a detail has been shown, and
     * onActivityResult reuses it.
     */
    Runnable success;

    /**
     * Does nothing when no detail is pending; type 0, 1 and 2 each open a different DialogZhuanPan
     * dialog, only type 0 also receives this fragment, and any other type shows nothing.
     */
    public void checkDialog(Data_lottery_index.DataBean.MemberLotteryDetail detail) {
        if (detail == null) {
            return;
        }
        success = new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        };
        if (detail.type == 0) {
            DialogZhuanPan.showDialogShangPin(this, detail, success);
        }
        if (detail.type == 1) {
            DialogZhuanPan.showDialogHongBao(detail, success);
        }
        if (detail.type == 2) {
            DialogZhuanPan.showDialogQuan(detail, success);
        }
    }

    public void initZhuanPan(List<Data_lottery_index.DataBean.LotteryPrizeListBean> list) {
        if (CollectionsTool.isEmptyList(list)) {
            return;
        }
        // The wheel is filled only when exactly ten prizes arrive, matching the 36-degree slots;
        // any other size leaves the wheel as it was.
        if (list.size() == 10) {
            List<ZhuanPanViewWithText.ZhuanPanData> data = new ArrayList<>();
            for (int i = 0; i < 10; i++) {
                Data_lottery_index.DataBean.LotteryPrizeListBean prize = list.get(i);
                data.add(new ZhuanPanViewWithText.ZhuanPanData(prize.typeName, prize.img));
            }
            zhuanpan.setData(data);
        }
    }

    public void initZhongJiangJieGuo(List<Data_lottery_index.DataBean.MemberLotteryDetail> list) {
        // Every touch is consumed, so the list can't be scrolled by hand; only runnableAnim moves
        // it.
        recycler_view_zhongjiang.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        if (CollectionsTool.isEmptyList(list)) {
            UiTool.getParentView(recycler_view_zhongjiang).setVisibility(View.GONE);
            return;
        }
        final int dataSize = list.size();
        int size = dataSize;
        // More than four winners get 1000 rows so the scroll seems endless; rows wrap by
        // currentPosition % dataSize, e.g. with 6 winners row 7 shows list entry 1.
        if (size > 4) {
            size = 1000;
        }
        // These strings only set the row count; the text shown comes from list.
        final List<String> strList = TestData.getTestStrList(size);
        recycler_view_zhongjiang.setData(strList, R.layout.zhuanpan_zhongjiang_item, new KKSimpleRecycleView.KKRecycleAdapter() {
            @Override
            public void initData(int currentPosition, int viewType, View view) {
                super.initData(currentPosition, viewType, view);
                int index = currentPosition % dataSize;
                Data_lottery_index.DataBean.MemberLotteryDetail detail = list.get(index);
                setTextView(view, R.id.tv_zhongjiang_phone, Common.getPhone(detail.phone));
                setTextView(view, R.id.tv_zhongjiang_des, Common.getPhone(detail.getDes()));
            }
        });
        // Cancel the previous scroll loop before making a new one, or before a short list that
        // stays still. Otherwise every reload adds another loop and the ticker scrolls faster
        // each time.
        recycler_view_zhongjiang.removeCallbacks(runnableAnim);
        // Four or fewer winners are shown once each and the list stays still.
        if (dataSize <= 4) {
            return;
        }
        // Scrolls 1dp, then reposts itself after 100 ms, so it runs until removeCallbacks is
        // called on the next load.
        runnableAnim = new Runnable() {
            @Override
            public void run() {
                recycler_view_zhongjiang.scrollBy(0, CommonTool.dip2px(1.0f));
                recycler_view_zhongjiang.postDelayed(this, 100);
            }
        };
        recycler_view_zhongjiang.postDelayed(runnableAnim, 50);
    }

    Runnable runnableAnim;

    //选择地址返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A null intent or a null data_lottery_index throws inside this block; the exception
            // is only logged and no dialog appears.
            Data_address_list.DataBean.AddressesBean addressesBean = (Data_address_list.DataBean.AddressesBean) data.getSerializableExtra("address");
            AppTool.currActivity = getActivity();
            // Reopens the pending prize detail with the chosen address; success reloads the page
            // afterwards.
            DialogZhuanPan.showDialogDiZhi(this, data_lottery_index.data.memberLotteryDetail, addressesBean, success);
        } catch (Exception e) {
            LogTool.ex(e);
        }
    }
}
