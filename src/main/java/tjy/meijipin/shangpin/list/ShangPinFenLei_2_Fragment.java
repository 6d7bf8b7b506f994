/*
 * A second-level category screen that shows the embedded product list for one sub-category.
 * initData passes the parent serial (pserial) as the list's serial and the category's own serial
 * as its sub, then triggers the first load. The static initTitle is shared with the first-level
 * and coupon screens: it sets the title and the cart button, starts a cart load, and returns the
 * child list fragment.
 */
package tjy.meijipin.shangpin.list;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import tjy.meijipin.R;
import tjy.meijipin.fenlei.Data_category_categorys;
import tjy.meijipin.gouwuche.Data_cart_getcart;
import tjy.meijipin.gouwuche.GouWuCheFragment;

import dortaro.common.TitleTool;
import dortaro.parent.ParentFragment;

import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.parent.KKViewOnclickListener;

public class ShangPinFenLei_2_Fragment extends ParentFragment {

    ShangPinListFragment fragment;

    Data_category_categorys.DataBean.CategoryBean categoryBean;

    @Override
    public int initContentViewId() {
        return R.layout.shangpin_fenlei_2;
    }

    @Override
    public void initData() {

        categoryBean = (Data_category_categorys.DataBean.CategoryBean) getArgument("categoryBean", new Data_category_categorys.DataBean.CategoryBean());

        fragment = initTitle(this, titleTool, categoryBean.name);
        fragment.serial = categoryBean.pserial;
        fragment.sub = categoryBean.serial;
        fragment.refresh();

    }

    /**
     * Sets the title and a cart shortcut, requests the cart contents, and registers a broadcast on
     * the cart-change action that copies cartTotal into the title's badge. The return value is the
     * child fragment with id R.id.fragment, cast to ShangPinListFragment, so every caller's layout
     * must declare that child.
     */
    public static ShangPinListFragment initTitle(Fragment fragment, TitleTool titleTool, String title) {
        titleTool.setTitle(title);
        titleTool.setTitleRight(R.drawable.search_icon_cartblack, new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                GouWuCheFragment.byData().go();
            }
        });
        Data_cart_getcart.load(null);
        BroadcastReceiverTool.bindAction(fragment.getActivity(), new BroadcastReceiverTool.BroadCastWork() {
            @Override
            public void run() {
                titleTool.setTitleRightMsg(Data_cart_getcart.cartTotal);
            }
        }, Data_cart_getcart.action_cart_change);
        return (ShangPinListFragment) fragment.getChildFragmentManager().findFragmentById(R.id.fragment);
    }

    /**
     * The category travels as a Serializable argument and is read back in initData.
     */
    public static ParentFragment byData(Data_category_categorys.DataBean.CategoryBean item) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("categoryBean", item);
        ParentFragment fragment = new ShangPinFenLei_2_Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initListener() {

    }

}
