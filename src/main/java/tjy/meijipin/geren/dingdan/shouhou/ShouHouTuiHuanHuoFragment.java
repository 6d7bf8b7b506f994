/*
 * Builds the return, exchange or restock form for one ordered item, reusing the text and media
 * input of the publishing form it extends. byData stores the type and item as arguments. initData
 * reads them, fills the item summary and the refund amount, runs the parent setup and then picks
 * the title. Submitting posts through Data_order_aftersale and closes the activity on success.
 */
package tjy.meijipin.geren.dingdan.shouhou;

import android.view.View;

import tjy.meijipin.R;
import tjy.meijipin.geren.dingdan.Data_order_detail;
import tjy.meijipin.youwu.fabu.FaBuShiPingFragment;

import dortaro.common.Common;

import utils.kkutils.common.CommonTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKParentFragment;

public class ShouHouTuiHuanHuoFragment extends FaBuShiPingFragment {
    public int type;//0：退货 1：换货 2：补货
    Data_order_detail.OrderBean.GoodsesBean goodsesBean;
    View vg_tuikuan_jine;
    @Override
    public int initContentViewId() {
        return R.layout.shouhou_tuihuan;
    }

    @Override
    public void commitFaBu(String media, String text) {
        Data_order_aftersale.load(media, text, getMediaType(),
                goodsesBean.id, type, new HttpUiCallBack<Data_order_aftersale>() {
                    @Override
                    public void onSuccess(Data_order_aftersale data_order_aftersale) {
                        hideWaitingDialog();
                        if(data_order_aftersale.isDataOkAndToast()){
                            CommonTool.showToast("提交成功,请等待审核");
                            getActivity().finish();
                        }
                    }
                });
    }
    @Override
    public void initData() {
        CommonTool.setSoftInputAdjustPan(getActivity());
        type = getArgument("type",0);
        goodsesBean = getArgument("goodsesBean",new Data_order_detail.OrderBean.GoodsesBean());
        //选择商品显示
        ShouHouXuanZheFragment.initShangPing(parent,goodsesBean);
        // The refund amount is unit price times quantity; for example, price 10 and quantity 3
        // give 30 before Common.getPrice2RMB formats it.
        setTextView(parent, R.id.tv_tuikuan_jine, Common.getPrice2RMB(goodsesBean.goodsSellprice*goodsesBean.goodsQuantity));
        inputErr = "请输入退款说明（%d-%d个字）";
        super.initData();
        if(type == 0)titleTool.setTitle("退货");
        if(type == 1)titleTool.setTitle("换货");
        // Restock is the only type that hides the refund amount row.
        if(type == 2){
            titleTool.setTitle("补货");
            vg_tuikuan_jine.setVisibility(View.GONE);
        }
    }
    /**
     * The item and type are stored under the same keys that initData reads back.
     */
    public static KKParentFragment byData(int type, Data_order_detail.OrderBean.GoodsesBean goodsesBean){
        return new ShouHouTuiHuanHuoFragment().addArgument("goodsesBean",goodsesBean).addArgument("type",type);
    }
    @Override
    public int getMediaType() {
        return 1;
    }
}
