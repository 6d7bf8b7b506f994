/*
 * Lists pay-for-others messages. Each row shows the time and the details that
 * DaiFu_FuKuanFragment.initDaiFu fills in, plus a pay button or a state label chosen by
 * payOtherState.
 */
package tjy.meijipin.xiaoxi;

import android.view.View;

import tjy.meijipin.R;
import tjy.meijipin.geren.dingdan.daifu.DaiFu_FuKuanFragment;

import dortaro.parent.ParentFragment;

import utils.kkutils.parent.KKViewOnclickListener;

public class XiaoXi_DaiFu_ListFragment extends XiaoXi_ListFragment{

    @Override
    public void initData() {
        super.initData();
        // Set after super.initData, so it overrides the itemLayout argument that initList uses.
        itemLayout = R.layout.xiaoxi_daifu_item;
        titleTool.setTitle("代付消息");
        parent.setBackgroundResource(R.color.bg_qian);
    }

    @Override
    public void initListener() {

    }
    @Override
    public ParentFragment initItem(View itemView, final Data_message_list.DataBean.MessagesBean.MsgBean msgBean) {
        setTextView(itemView, R.id.tv_daifu_time, msgBean.time);
        DaiFu_FuKuanFragment.initDaiFu(itemView,msgBean);
        View btn_daifu = itemView.findViewById(R.id.btn_daifu);
        // 0 means still waiting: the state text is cleared and the pay button opens the payment
        // screen for this message id. -1 shows refused and 1 shows paid; any other nonzero value
        // only hides the button.
        if (msgBean.payOtherState==0){
            setTextView(itemView, R.id.tv_daifu_state, "");
            btn_daifu.setVisibility(View.VISIBLE);
            btn_daifu.setOnClickListener(new KKViewOnclickListener() {
                @Override
                public void onClickKK(View v) {
                    DaiFu_FuKuanFragment.byData(msgBean.id).go();
                }
            });
        }else {
            btn_daifu.setVisibility(View.GONE);
            if (msgBean.payOtherState == -1) {
                setTextView(itemView, R.id.tv_daifu_state, "已拒绝");
            }
            if (msgBean.payOtherState==1){
                setTextView(itemView, R.id.tv_daifu_state, "已支付");
            }
        }
        // Returning null means the base list attaches no row tap, so the pay button is the only
        // action.
        return null;
    }
}
