/*
 * Dashboard for the store's management home tab. One store-index request fills today's order
 * amount and order count, plus the offline, online and completed order totals. A button opens the
 * full order list.
 */
package tjy.meijipin.shouye.bianlidian.bianlidianguanli;

import android.view.View;

import tjy.meijipin.R;
import tjy.meijipin.shouye.bianlidian.bianlidianguanli.dingdan.BianLiDianGuanLiDingDanFragment;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;

public class BianLiDianGuanLiShouYeFragment extends ParentFragment {

    @Override
    public void initData() {
        titleTool.setTitle("线下店管理");

        Data_storeinfo_index.load(new HttpUiCallBack<Data_storeinfo_index>() {
            @Override
            public void onSuccess(Data_storeinfo_index data) {
                if (data.isDataOkAndToast()) {
                    // Only the amount goes through the price formatter; the counts are shown as
                    // raw numbers by concatenating onto an empty string.
                    setTextView(parent, R.id.tv_dianpu_jine, Common.getPrice2(data.data.todayOrderInfo.orderAmount));
                    setTextView(parent, R.id.tv_dianpu_dingdan_shuliang, "" + data.data.todayOrderInfo.orderSum);
                    setTextView(parent, R.id.tv_dianpu_xianxia, "" + data.data.orderStatInfo.offlines);
                    setTextView(parent, R.id.tv_dianpu_xianshang, "" + data.data.orderStatInfo.onlines);
                    setTextView(parent, R.id.tv_dianpu_yiwancheng, "" + data.data.orderStatInfo.orderSum);
                }
            }
        });

        // The click listener is set outside the callback, so the order list can be opened even if
        // the stats request fails.
        btn_quanbu_dingdan.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                new BianLiDianGuanLiDingDanFragment().go();
            }
        });
    }

    @Override
    public int initContentViewId() {
        return R.layout.bianlidian_guanli_shouye;
    }

    @Override
    public void initListener() {

    }

    //查看全部订单
    View btn_quanbu_dingdan;

}
