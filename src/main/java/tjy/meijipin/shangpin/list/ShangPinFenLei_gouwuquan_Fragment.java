/*
 * A first-level category screen for goods that accept shopping coupons. go() fills the arguments
 * with a synthetic category whose children are all categories, so the inherited initData takes the
 * categoryBean path. The overridden initTitle then sets the list to coupon mode.
 */
package tjy.meijipin.shangpin.list;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import tjy.meijipin.R;
import tjy.meijipin.fenlei.Data_category_categorys;
import tjy.meijipin.gouwuche.GouWuCheFragment;

import utils.kkutils.parent.KKViewOnclickListener;

public class ShangPinFenLei_gouwuquan_Fragment extends ShangPinFenLei_1_Fragment {
    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public ShangPinListFragment initTitle() {
        ShangPinListFragment fragment = ShangPinFenLei_2_Fragment.initTitle(this, titleTool, categoryBean.name);
        fragment.isGouWuQuan = true;
        fragment.serial = categoryBean.serial;
        fragment.sub = categoryBean.children.get(0).serial;
        titleTool.setTitleRight(R.drawable.search_icon_cart, new KKViewOnclickListener() {
            @Override
            public void onClickKK(View v) {
                GouWuCheFragment.byData().go();
            }
        });
        fragment.setSortBarYuanJiao();
        fragment.refresh();
        return fragment;
    }


    @Override
    public void go() {

        Data_category_categorys.DataBean.CategoryBean categoryBean = new Data_category_categorys.DataBean.CategoryBean();
        categoryBean.name = "可使用\"购物券\"";
        // The children are copied into a new ArrayList because the inherited initViews inserts an
        // "all" tab at index 0, and the copy keeps that insertion out of the list that
        // getAllCategory returns.
        categoryBean.children = new ArrayList<>(Data_category_categorys.getAllCategory());

        Bundle bundle = new Bundle();
        bundle.putSerializable("categoryBean", categoryBean);
        // The arguments have to be set before super.go(), because initData reads "categoryBean"
        // from them once the screen opens.
        setArguments(bundle);

        super.go();
    }


}
