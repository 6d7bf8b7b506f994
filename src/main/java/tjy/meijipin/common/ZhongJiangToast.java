/*
 * Runs a looping notice of prize winners on a given view. showZhongJiangToast keeps one instance
 * per view in the view's tag and hands it the list. Each entry is filled in, faded in over 300 ms
 * and faded out after 5 seconds, and the next entry follows 7 seconds after the start, wrapping to
 * the first entry at the end. init fetches the list from the server and starts the loop when the
 * reply is valid and not empty.
 */
package tjy.meijipin.common;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.shangpin.baokuan.Data_lucky_luckydata;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.CollectionsTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;

public class ZhongJiangToast {
    View vg_shouye_toast;
    Runnable runnableShouYeToastHide;
    Runnable runnableShouYeToastShow;
    List<Data_lucky_luckydata.DataBean.ZhongJiangBean> data;

    public ZhongJiangToast(View v) {
        vg_shouye_toast = v;
        // The fade-out task is created once and reused, so removeCallbacks can cancel a pending
        // one by identity.
        runnableShouYeToastHide = new Runnable() {
            @Override
            public void run() {
                Animation alphaAnimation = new AlphaAnimation(1, 0);
                alphaAnimation.setDuration(500);
                alphaAnimation.setFillAfter(true);
                vg_shouye_toast.startAnimation(alphaAnimation);


            }
        };
        vg_shouye_toast.setClickable(false);
    }

    private void showShouYeToast(final Data_lucky_luckydata.DataBean.ZhongJiangBean bean) {
        ParentFragment.loadImage(vg_shouye_toast, R.id.iv_zhongjiang_toast, bean.baseHeadImg);

        UiTool.setTextView(vg_shouye_toast, R.id.tv_zhongjiang_tost_name, bean.basePhone);
        UiTool.setTextView(vg_shouye_toast, R.id.tv_zhongjiang_tost_qishu, " 获得第" + bean.issue + "期");
        UiTool.setTextView(vg_shouye_toast, R.id.tv_zhongjiang_tost_dengji, bean.bonusGradeName + Common.getPrice2RMB(bean.bonusAmount));

        vg_shouye_toast.setAlpha(1);

        Animation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        vg_shouye_toast.startAnimation(alphaAnimation);
        // Cancelling the earlier fade-out first stops a task left over from the previous entry
        // from hiding this one early.
        vg_shouye_toast.removeCallbacks(runnableShouYeToastHide);
        vg_shouye_toast.postDelayed(runnableShouYeToastHide, 5000);
        LogTool.s("显示" + vg_shouye_toast.getRootView().isShown());


        // Removing the previous show task before posting a new one keeps a single chain running,
        // even when a new list arrives mid-cycle.
        vg_shouye_toast.removeCallbacks(runnableShouYeToastShow);
        runnableShouYeToastShow = new Runnable() {
            @Override
            public void run() {
                // The next index comes from the bean's position in the current list. With three
                // entries, the one at index 2 gives 3, which is not below size 3, so index 0 comes
                // next. A bean that is missing from a replaced list gives -1 + 1 = 0, the first
                // entry.
                int index = data.indexOf(bean) + 1;
                if (index < data.size()) {
                    final Data_lucky_luckydata.DataBean.ZhongJiangBean zhongJiangBean = data.get(index);
                    showShouYeToast(zhongJiangBean);
                } else {
                    showShouYeToast(data.get(0));
                }

            }
        };

        // 5000 ms on screen, plus 2000 ms after the fade-out starts, before the next entry
        // appears.
        vg_shouye_toast.postDelayed(runnableShouYeToastShow, 5000 + 2000);

    }

    /**
     * The list must not be empty, since its first entry is read at once; showZhongJiangToast
     * checks this before calling.
     */
    public void showShouYeToast(List<Data_lucky_luckydata.DataBean.ZhongJiangBean> data) {
        this.data = data;
        showShouYeToast(data.get(0));
    }


    public static void showZhongJiangToast(final View shouye, final List<Data_lucky_luckydata.DataBean.ZhongJiangBean> zhongJiangBeans) {
        if (CollectionsTool.isEmptyList(zhongJiangBeans)) {
            return;
        }

        View vg_shouye_toast = shouye.findViewById(R.id.vg_shouye_toast);

        // The tag acts as a per-view cache, so repeated calls reuse one instance and its pending
        // tasks instead of starting parallel loops.
        if (vg_shouye_toast.getTag() == null) {
            ZhongJiangToast zhongJiangToast = new ZhongJiangToast(vg_shouye_toast);
            vg_shouye_toast.setTag(zhongJiangToast);
        }


        ZhongJiangToast zhongJiangToast = ((ZhongJiangToast) vg_shouye_toast.getTag());
        if (zhongJiangToast != null) {
            zhongJiangToast.showShouYeToast(zhongJiangBeans);
        }
    }

    public static void init(final View parent) {
        Data_lucky_indexlucky.load(new HttpUiCallBack<Data_lucky_indexlucky>() {
            @Override
            public void onSuccess(Data_lucky_indexlucky data_lucky_indexlucky) {
                if (data_lucky_indexlucky.isDataOkAndToast() && CollectionsTool.NotEmptyList(data_lucky_indexlucky.data)) {
                    ZhongJiangToast.showZhongJiangToast(parent, data_lucky_indexlucky.data);
                }
            }
        });
    }
}
