/*
 * Hosts the product details as a three-tab pager (product, description, comments) with bottom
 * buttons for cart, buy and favourite and a cart count badge. Details come either in the "data"
 * argument or are loaded by serial. Either way, initTitle builds the tabs and initViews builds the
 * single GuiGeTool that the bottom buttons and the product tab's spec row share. Spec changes go
 * back to the first child fragment through changeGuiGe. The cart badge is redrawn each time the
 * cart-change broadcast arrives.
 */
package tjy.meijipin.shangpin;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.R;
import tjy.meijipin.gouwuche.Data_cart_getcart;
import tjy.meijipin.gouwuche.GouWuCheFragment;

import dortaro.parent.ParentFragment;
import dortaro.ui.KTabLayout;

import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.StatusBarTool;

public class ShangPinXiangQingParentFragment extends ParentFragment {
    @Override
    public int initContentViewId() {
        setUseCacheView(false);
        return R.layout.shangpin_xiangqing_parent;
    }

    View  vg_shangpin_bottom_gouwuche;

    @Override
    public void initData() {
        // Sets a white status bar for this page.
        StatusBarTool.setStatusBarColor(getActivity(),getResources().getColor(R.color.white));
        serial = "" + getArgument("serial", "");
        data = (Data_goods_details) getArgument("data", null);
        // When details come with the arguments, the serial is taken from them and the tabs and
        // buttons are built at once. Otherwise the details are fetched by serial.
        if (data != null) {
            serial = data.data.goods.getSerial();
            initTitle();
            initViews();

        } else {
            loadData();
        }
        // The cart badge and button are set up on both paths, before or without loaded details.
        initGouWuCheShuliang();
    }

    public void initGouWuCheShuliang(){
        // Requests the cart. The receiver below reads the static cartTotal on each
        // action_cart_change and hides the badge when the total is zero or less.
        Data_cart_getcart.load(null);
        BroadcastReceiverTool.bindAction(getActivity(), new BroadcastReceiverTool.BroadCastWork() {
            @Override
            public void run() {
                TextView tvCount=parent.findViewById(R.id.tv_gouwuche_count);
                setTextView(parent,R.id.tv_gouwuche_count,Data_cart_getcart.cartTotal+"");
                if(Data_cart_getcart.cartTotal>0){
                    tvCount.setVisibility(View.VISIBLE);
                }else{
                    tvCount.setVisibility(View.GONE);
                }
            }
        },Data_cart_getcart.action_cart_change);
        // The cart button opens GouWuCheFragment.
        bindFragmentBtn(vg_shangpin_bottom_gouwuche,GouWuCheFragment.byData());
    }

    String serial;
    Data_goods_details data;

    public void loadData() {
        // On success the same two calls as the argument path run. On failure nothing is built and
        // guiGeTool stays null, so the buy and cart buttons do nothing.
        Data_goods_details.load(serial, new HttpUiCallBack<Data_goods_details>() {
            @Override
            public void onSuccess(Data_goods_details returnObj) {
                if (returnObj.isDataOkAndToast()) {
                    data = returnObj;
                    initTitle();
                    initViews();
                }
            }
        });
    }

    TextView btn_jiaru_gouwuche;
    TextView btn_liji_goumai;

    GuiGeTool guiGeTool;

    public void initViews() {
        // The guard keeps a single GuiGeTool even if initViews runs again.
        if (guiGeTool == null) {
            guiGeTool = new GuiGeTool(data.data.goods, data.data.goods.attributes, data.data.attrs, new GuiGeTool.OnGuiGeChangeListener() {
                @Override
                public void onGuiGeChange(Data_goods_details.DataBean.GoodsBean goods, String key, String value) {
                    try {
                        // Relies on the product tab being the first child, as initTitle adds it
                        // first; a failed cast or missing child is only logged.
                        ShangPinXiangQingFragment fragment = (ShangPinXiangQingFragment) getChildFragmentManager().getFragments().get(0);
                        fragment.changeGuiGe(goods);
                    } catch (Exception e) {
                        LogTool.ex(e);
                    }
                }
            });
        }
        GuiGeTool.initGouWuCheAndGouMai(data.data.goods, null, btn_jiaru_gouwuche, btn_liji_goumai);
        // The favourite icon starts from hasCollect.
        if (data.data.hasCollect) {
            UiTool.setCompoundDrawables(getActivity(), tv_shangpin_shoucang, 0, R.drawable.detail_icon_collect_s, 0, 0);
        } else {
            UiTool.setCompoundDrawables(getActivity(), tv_shangpin_shoucang, 0, R.drawable.detail_icon_collect, 0, 0);
        }
        tv_shangpin_shoucang.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                showWaitingDialog("");
                // The server toggles the favourite: result 1 means it is now saved, -1 means it
                // was removed, and any other value changes nothing.
                Data_cart_collect.load(serial, new HttpUiCallBack<Data_cart_collect>() {
                    @Override
                    public void onSuccess(Data_cart_collect returnObj) {
                        hideWaitingDialog();
                        if (returnObj.isDataOkAndToast()) {
                            if (returnObj.data.result == 1) {
//                            收藏
                                CommonTool.showToast("收藏成功");
                                UiTool.setCompoundDrawables(getActivity(), tv_shangpin_shoucang, 0, R.drawable.detail_icon_collect_s, 0, 0);
                            }
                            if (returnObj.data.result == -1) {
                                CommonTool.showToast("取消收藏成功");
                                UiTool.setCompoundDrawables(getActivity(), tv_shangpin_shoucang, 0, R.drawable.detail_icon_collect, 0, 0);
                            }
                        }
                    }
                });
            }
        });
    }

    TextView tv_shangpin_shoucang;

    KTabLayout tab_shangpin;
    ViewPager viewPager_shangpin;

    public void initTitle() {
        List<Fragment> fragments = new ArrayList<>();
        // Tab order matters: index 0 is used by onGuiGeChange and index 2 by clickPingLun.
        fragments.add(ShangPinXiangQingFragment.byData(data));
        fragments.add(ShangPinXiangQingTuWenFragment.byData(data));
        // false hides the comments fragment's own title inside the pager.
        fragments.add(ShangPinXiangPingLunFragment.byData(serial, false));
        tab_shangpin.setTextsize(18);
        tab_shangpin.initViewPager(getChildFragmentManager(), viewPager_shangpin, fragments, "商品", "详情", "评价");
    }

    public void clickPingLun() {
        // Index 2 is the comments tab added third in initTitle.
        viewPager_shangpin.setCurrentItem(2);
    }

    public void showGuiGeDialog() {
        guiGeTool.showGuiGeDialog();
    }

    @Override
    public void initListener() {
        // Both buttons ignore taps until initViews has built guiGeTool.
        btn_jiaru_gouwuche.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                // Nothing to add until the details have loaded.
                if (guiGeTool == null) {
                    return;
                }
                guiGeTool.addCart(1, false);
            }
        });
        btn_liji_goumai.setOnClickListener(new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                if (guiGeTool == null) {
                    return;
                }
                guiGeTool.gouMai(null);
            }
        });

    }

    /**
     * The serial factory stores a String, while the details factory below stores a Serializable
     * under "data"; initData reads both keys.
     */
    public static ParentFragment byData(String serial) {

        Bundle bundle = new Bundle();
        bundle.putString("serial", serial);
        ShangPinXiangQingParentFragment fragment = new ShangPinXiangQingParentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ParentFragment byData(Data_goods_details data) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        ShangPinXiangQingParentFragment fragment = new ShangPinXiangQingParentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
