/*
 * Shows a proxy-payment request addressed to this user and lets them pay or refuse it. byData
 * stores a message id that initData reads and sends to Data_order_othersdetailpage. A successful
 * reply is kept in msgBean and drawn by the static initDaiFu. Both buttons need msgBean's
 * paySerial, so they act only after the detail has loaded. Paying hands off to
 * DingDanZhiFuFragment; refusing confirms in a dialog and then calls Data_order_refusepay. Each
 * path finishes the activity once its step succeeds.
 */
package tjy.meijipin.geren.dingdan.daifu;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import tjy.meijipin.R;
import tjy.meijipin.xiaoxi.Data_message_list;
import tjy.meijipin.zhifu.Data_order_orderpay;
import tjy.meijipin.zhifu.DingDanZhiFuFragment;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.CommonTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.StatusBarTool;
import utils.kkutils.ui.dialog.DialogTool;

/**
 * 代付付款，代付的时候付钱或拒绝
 */
public class DaiFu_FuKuanFragment extends ParentFragment {

    View btn_daifu_zhifu;
    View btn_daifu_jujue;
    View btn_faqi_daifu;
    /**
     * Id of the message describing the request. The detail lookup is keyed by it.
     */
    String msgId;
    /**
     * Null until loadData succeeds. The button handlers check it before reading paySerial.
     */
    Data_message_list.DataBean.MessagesBean.MsgBean msgBean;

    @Override
    public int initContentViewId() {
        return R.layout.daifu_fukuan;
    }

    @Override
    public void initData() {
        titleTool.setTitle("代付付款") ;
        // Appending "" always yields a String. A missing argument therefore becomes an empty id
        // rather than null.
        msgId = getArgument("msgId","")+"";
        StatusBarTool.setStatusBarColor(getActivity(),Color.TRANSPARENT,false,true);
        loadData();
    }

    public void loadData() {
        Data_order_othersdetailpage.load(msgId,new HttpUiCallBack<Data_order_othersdetailpage>(){
            @Override
            public void onSuccess(Data_order_othersdetailpage data) {
                // On a failed response msgBean stays null, the views stay unfilled and both
                // buttons do nothing.
                if(data.isDataOkAndToast()){
                    msgBean = data.data.message;
                    initViews();
                }
            }
        });
    }

    public void initViews() {
        if(msgBean==null)return;
        initDaiFu(parent,msgBean);
    }

    /**
     * Static, so it needs only a root view that contains these ids plus a message bean. The same
     * orderAmount is shown twice, once through getPrice2 and once through getPrice2RMB.
     */
    public static void initDaiFu(View view,Data_message_list.DataBean.MessagesBean.MsgBean msgBean) {
        loadImage(view,R.id.imgv_daifu_touxiang,msgBean.fromHeadImg);
        UiTool.setTextView(view,R.id.tv_nickname,msgBean.nickName);
        UiTool.setTextView(view,R.id.tv_daifu_text,msgBean.text);
        UiTool.setTextView(view,R.id.tv_daifu_jine, Common.getPrice2(msgBean.orderAmount));
        // Builds the count line. For example, a quantity of 3 gives "共3件商品".
        UiTool.setTextView(view,R.id.tv_zong_shuliang,"共"+msgBean.orderGoodsQuantity+"件商品");
        UiTool.setTextView(view,R.id.tv_daifu_item_jine, Common.getPrice2RMB(msgBean.orderAmount));
        KKSimpleRecycleView recyclerView = (KKSimpleRecycleView) view.findViewById(R.id.recycler_view);
        // The cover list is optional, so a layout without it still gets all the texts filled.
        if(recyclerView!=null) {
            // The covers are laid out as a single horizontal row.
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setData(msgBean.orderGoodsCover, R.layout.fragment_shangcheng_dingdanqueren_img_item, new KKSimpleRecycleView.KKRecycleAdapter() {
                @Override
                public void initData(int position, int viewType, View itemView) {
                    super.initData(position, viewType, itemView);
                    // Each row shows the cover image at its own position in orderGoodsCover.
                    ParentFragment.loadImage(itemView,R.id.imgv_dingdan_queren,msgBean.orderGoodsCover.get(position));
                }
            });
        }
    }

    @Override
    public void initListener() {
        btn_daifu_zhifu.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // Pays through the order payment screen with the proxy serial, then closes this
                // page. Before the detail has loaded there is no serial, and the tap does nothing.
                if(msgBean==null)return;
                // getDaifuSerial turns the proxy serial into a payment object for the order
                // payment screen.
                DingDanZhiFuFragment.byData(Data_order_orderpay.getDaifuSerial(msgBean.paySerial)).go();
                getActivity().finish();
            }
        });
        btn_daifu_jujue.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // The "拒绝支付" button runs the refusal below. "继续支付" only closes the dialog, because
                // no listener is passed for it.
                DialogTool.initNormalQueDingDialog("提示", "是否拒绝代付", "拒绝支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No serial to refuse before the detail has loaded.
                        if(msgBean==null)return;
                        showWaitingDialog("");
                        Data_order_refusepay.load(msgBean.paySerial, new HttpUiCallBack<Data_order_refusepay>() {
                            @Override
                            public void onSuccess(Data_order_refusepay data) {
                                hideWaitingDialog();
                                if (data.isDataOkAndToast()) {
                                    // On success a toast confirms the submission and the page
                                    // closes. On failure the page stays open.
                                    CommonTool.showToast("提交成功");
                                    getActivity().finish();
                                }
                            }
                        });
                    }
                }, "继续支付").show();
            }
        });
    }

    /**
     * Stores the message id under "msgId", the key initData reads.
     */
    public static ParentFragment byData(String msgId) {
        ParentFragment parentFragment = new DaiFu_FuKuanFragment();
        Bundle bundle = new Bundle();
        bundle.putString("msgId",msgId);
        parentFragment.setArguments(bundle);
        return parentFragment;
    }


}
