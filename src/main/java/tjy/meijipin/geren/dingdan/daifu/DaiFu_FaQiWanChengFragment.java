/*
 * A confirmation page shown after a proxy-payment request has been sent. It keeps the same title
 * as the request page, and its single button finishes the hosting activity.
 */
package tjy.meijipin.geren.dingdan.daifu;

import android.view.View;

import tjy.meijipin.R;

import dortaro.parent.ParentFragment;

import utils.kkutils.parent.KKViewOnclickListener;

/**
 * 帮别人付款发起代付之后
 */
public class DaiFu_FaQiWanChengFragment extends ParentFragment {

    View btn_wancheng_daifu;

    @Override
    public int initContentViewId() {
        return R.layout.daifu_wancheng;
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        titleTool.setTitle("发起代付");
        // Finishing the activity closes this page.
        btn_wancheng_daifu.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                getActivity().finish();
            }
        });
    }
}
