/*
 * Lets the user pick the after-sale type for one ordered item. byData puts the item in the
 * arguments, and initData reads it and fills the item summary. initListener binds three buttons to
 * return, exchange and restock forms built with types 0, 1 and 2. The form fragment reuses the
 * static initShangPing to render the same summary in its own layout.
 */
package tjy.meijipin.geren.dingdan.shouhou;

import android.view.View;

import tjy.meijipin.R;
import tjy.meijipin.geren.dingdan.Data_order_detail;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.UiTool;
import utils.kkutils.parent.KKParentFragment;

/**
 * 类描述：售后选择
 */
public class ShouHouXuanZheFragment extends ParentFragment {
    View btn_go_tuihuo;
    View btn_go_huanhuo;
    View btn_go_buhuo;

    Data_order_detail.OrderBean.GoodsesBean goodsesBean;
    @Override
    public int initContentViewId() {
        return R.layout.shouhou_xuanzhe;
    }

    @Override
    public void initData() {
        goodsesBean = getArgument("goodsesBean",new Data_order_detail.OrderBean.GoodsesBean());
        titleTool.setTitle("选择售后类型");
        initShangPing(parent,goodsesBean);

    }
    /**
     * Fills the name, cover image, unit price and quantity into views found under the given root,
     * so the caller's layout must contain these ids.
     */
    public static void initShangPing(View view, Data_order_detail.OrderBean.GoodsesBean goodsesBean){
        UiTool.setTextView(view, R.id.tv_shangpin_name,goodsesBean.goodsName);
        loadImage(view, R.id.imgv_shangpin,goodsesBean.goodsCoverImage);
        UiTool.setTextView(view, R.id.tv_shouhou_danjia, Common.getPrice2RMB(goodsesBean.goodsSellprice));
        UiTool.setTextView(view, R.id.tv_shouhou_shuliang, goodsesBean.goodsQuantity +"");
    }
    @Override
    public void initListener() {
        // The forms are built here from goodsesBean, so initData must have set it first; otherwise
        // each form receives a null item.
        bindFragmentBtn(btn_go_tuihuo, ShouHouTuiHuanHuoFragment.byData(0,goodsesBean));
        bindFragmentBtn(btn_go_huanhuo, ShouHouTuiHuanHuoFragment.byData(1,goodsesBean));
        bindFragmentBtn(btn_go_buhuo, ShouHouTuiHuanHuoFragment.byData(2,goodsesBean));
    }
    public static KKParentFragment byData(Data_order_detail.OrderBean.GoodsesBean goodsesBean){
        return new ShouHouXuanZheFragment().addArgument("goodsesBean",goodsesBean);
    }
}
