/*
 * Store version of the product detail page, built on ShangPinXiangQingFragment. It loads the
 * details with loadBianLiDian using the product serial and store serial, stores the reply in the
 * inherited data_goods_details and then runs initDataImp. Sharing and reviews are hidden, and the
 * add-to-cart button opens the spec dialog. The static showGuiGe and addCartImp can be called
 * without this screen and pass an isManager flag on to the cart request.
 */
package tjy.meijipin.shouye.bianlidian;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import tjy.meijipin.R;
import tjy.meijipin.shangpin.Data_goods_details;
import tjy.meijipin.shangpin.GuiGeTool;
import tjy.meijipin.shangpin.ShangPinXiangQingFragment;
import tjy.meijipin.shangpin.ShangPingInfo;

import dortaro.parent.ParentActivity;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.StatusBarTool;

public class ShangPinXiangQingBianLiDianFragment extends ShangPinXiangQingFragment {
    @Override
    public void initListener() {
        // Add-to-cart always goes through the spec dialog, which does nothing until the details
        // have loaded.
        btn_jiaru_gouwuche.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                showGuiGeDialog();
            }
        });
    }

    /**
     * Both serials are stored as Serializable arguments under "serial" and "storeSerial".
     */
    public static ParentFragment byData(String serial, String storeSerial) {
        ShangPinXiangQingBianLiDianFragment fragment = new ShangPinXiangQingBianLiDianFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("serial", serial);
        bundle.putSerializable("storeSerial", storeSerial);
        fragment.setArguments(bundle);
        return fragment;
    }

    View btn_share, btn_jiaru_gouwuche;
    String storeSerial;

    @Override
    public void initData() {
        StatusBarTool.setStatusBarColor(getActivity(), Color.TRANSPARENT, true, true);
        // Read before super.initData, so storeSerial already holds its value while the parent
        // setup runs.
        storeSerial = "" + getArgument("storeSerial", this.storeSerial);
        super.initData();
        // Back closes the whole activity rather than stepping back inside it.
        parent.findViewById(R.id.title_back_img).setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View view) {
                getActivity().finish();
            }
        });
        // The page is filled only from this request's success callback.
        Data_goods_details.loadBianLiDian("" + getArgument("serial", ""), storeSerial, new HttpUiCallBack<Data_goods_details>() {
            @Override
            public void onSuccess(Data_goods_details data_goods_details) {
                // Kept in the inherited field that showGuiGeDialog checks, so the dialog stays
                // inactive until this reply arrives.
                ShangPinXiangQingBianLiDianFragment.this.data_goods_details = data_goods_details;
                initDataImp();
            }
        });
    }

    @Override
    public int initContentViewId() {
        return R.layout.shangpin_xiangqing_bianlidian;
    }

    @Override
    public void initDataImp() {
        super.initDataImp();
        // Hidden after the parent's setup, so the parent's own setup cannot show it again.
        btn_share.setVisibility(View.GONE);
    }

    @Override
    public void initPingJia() {
        // Hides the whole reviews section by hiding the parent of its list.
        UiTool.getParentView(recycler_view_xiangqing_pingjia).setVisibility(View.GONE);
    }

    @Override
    public void initDetail(Data_goods_details.DataBean.GoodsBean goods) {
        super.initDetail(goods);
        ShangPingInfo.setShangPinBaseInfoSimple(parent, goods);
    }

    @Override
    public void showGuiGeDialog() {
        if (data_goods_details == null) {
            return;
        }
        showGuiGe(false, storeSerial, data_goods_details, new GuiGeTool.OnGuiGeChangeListener() {
            @Override
            public void onGuiGeChange(Data_goods_details.DataBean.GoodsBean currGoods, String attrName, String value) {
                changeGuiGe(currGoods);
            }
        });
    }

    public static void showGuiGe(boolean isManager, String storeSerial, Data_goods_details data_goods_details, GuiGeTool.OnGuiGeChangeListener listener) {
        // Products with attributes open a spec dialog without the buy button, so it can only add
        // to the cart. Products without attributes add one unit at once, with no dialog.
        if (data_goods_details.hasAttr()) {
            GuiGeTool guiGeTool = new GuiGeTool(data_goods_details.data.goods, data_goods_details.data.goods.attributes, data_goods_details.data.attrs, listener) {
                @Override
                public void initGouWuCheAndGouMai(Dialog dialog, View v_gouwucheshuliang) {
                    super.initGouWuCheAndGouMai(dialog, v_gouwucheshuliang);
                    v_gouwucheshuliang.findViewById(R.id.btn_dialog_goumai).setVisibility(View.GONE);
                }

                @Override
                public void addCartServer(int count) {
                    // Passes the dialog along so it is closed once the item has been added.
                    ShangPinXiangQingBianLiDianFragment.addCartImp(isManager, storeSerial, currGoods, count, dialog);
                }
            };
            guiGeTool.isBianLiDian = true;
            guiGeTool.showGuiGeDialog();
        } else {
            addCartImp(isManager, storeSerial, data_goods_details.data.goods, 1, null);
        }
    }

    public static void addCartImp(boolean isManager, String storeSerial, Data_goods_details.DataBean.GoodsBean currGoods, int count, final Dialog dialog) {
        // The waiting dialog is hidden first thing in onSuccess, before the reply is checked.
        ParentActivity.showWaitingDialogStac("");
        Data_store_cart_addtocart.load(isManager, currGoods.getSerial(), storeSerial, currGoods.attribute, count, new HttpUiCallBack<Data_store_cart_addtocart>() {
            @Override
            public void onSuccess(Data_store_cart_addtocart data_store_cart_addtocart) {
                ParentActivity.hideWaitingDialogStac();
                if (data_store_cart_addtocart.isDataOkAndToast()) {
                    CommonTool.showToast("加入购物车成功");
                    // dialog is null on the path with no attributes; errors while closing it are
                    // only logged.
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        LogTool.ex(e);
                    }
                }
            }
        });

    }
}
