/*
 * Drives the product specification dialog. It keeps the chosen value for each attribute type, maps
 * that selection to one variant product, and routes the buy and add-to-cart buttons. A checked
 * value is stored in attr; attrChange then joins the choices in attrlist order and picks the
 * variant whose attribute string matches, falling back to defaultGoods. The result becomes
 * currGoods, which is redrawn and reported to the listener. Buy and add-to-cart need login first:
 * from outside the dialog they open it, and from inside they check that a variant is chosen before
 * ordering or calling the server.
 */
package tjy.meijipin.shangpin;

import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tjy.meijipin.R;
import tjy.meijipin.denglu.Data_login;
import tjy.meijipin.gouwuche.Data_cart_addtocart;
import tjy.meijipin.gouwuche.GouWuCheFragment;
import tjy.meijipin.shangpin.goumai.DingDanQueRenFragment;

import dortaro.parent.ParentActivity;
import dortaro.ui.LinearLayoutClickAble;

import utils.kkutils.common.CollectionsTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LayoutInflaterTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.common.UiTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;
import utils.kkutils.ui.CommonButtonTool;
import utils.kkutils.ui.KKAutoLayout;
import utils.kkutils.ui.KKSimpleRecycleView;
import utils.kkutils.ui.dialog.DialogTool;

public class GuiGeTool
{
    /**
     * When true, initView also applies the simplified base info after the full one.
     */
    public boolean isBianLiDian = false;

    public Data_goods_details.DataBean.GoodsBean defaultGoods;
    public List<Data_goods_details.DataBean.GoodsBean.AttributesBean> attrlist;
    public List<Data_goods_details.DataBean.GoodsBean> attrs;

    /**
     * Maps an attribute type key to the chosen button tag, formed as typeKey-valueKey. It lives on
     * the instance, so choices survive closing and reopening the dialog.
     */
    public Map<String, String> attr = new HashMap();
    /**
     * The variant used for cart and order. It starts as defaultGoods and is replaced on every
     * attrChange call.
     */
    public Data_goods_details.DataBean.GoodsBean currGoods;
    /**
     * Quantity from the plus-minus control. It starts at 1 and is updated by that control's change
     * callback.
     */
    public int countJiaJian = 1;
    OnGuiGeChangeListener onGuiGeChangeListener;

    public abstract static class OnGuiGeBtnClick extends KKViewOnclickListener
    {
        @Override
        public void onClickKK(View v)
        {

        }

        public abstract void onClickGuiGe(View v, Dialog dialog);
    }

    /**
     * An empty typeValue leaves attr unchanged, so calling with empty arguments only recomputes
     * the variant from choices already made. With type keys k1 and k2 and choices k1-a and k2-b,
     * the selection string is k1-a,k2-b, and the variant whose attribute equals it becomes
     * currGoods. If either list is empty, or no variant matches, currGoods falls back to
     * defaultGoods.
     */
    public Data_goods_details.DataBean.GoodsBean attrChange(String typeName, String typeValue)
    {
        if (StringTool.notEmpty(typeValue))
            attr.put(typeName, typeValue);

        if (CollectionsTool.NotEmptyList(attrlist) && CollectionsTool.NotEmptyList(attrs))
        {
            StringTool.StringItems stringItems = new StringTool.StringItems(",");


            for (Data_goods_details.DataBean.GoodsBean.AttributesBean type : attrlist)
            {
                String value = attr.get(type.key);
                // Types with no choice are skipped. A partial selection therefore yields a shorter
                // string, such as k1-a, which matches only a variant whose attribute is exactly
                // that string.
                if (StringTool.isEmpty(value))
                    continue;
                stringItems.addItem(value);
            }

            String currAttrStr = stringItems.toString();
            LogTool.s("当前属性：" + currAttrStr);
            for (Data_goods_details.DataBean.GoodsBean goods : attrs)
            {
                // Variants visited before the match, and the match itself, take the default
                // product's name. Entries after the match are left untouched.
                goods.name = defaultGoods.name;
                /**
                 * 属性不一样，名称是不会改变的
                 */
                if (currAttrStr.equals(goods.attribute))
                {
                    currGoods = goods;
                    return currGoods;
                }
            }
        }

        currGoods = defaultGoods;
        return currGoods;
    }

    /**
     * An empty value never counts as checked. Otherwise the value must equal the one stored for
     * that type.
     */
    public boolean isChecked(String typeName, String typeValue)
    {
        if (StringTool.isEmpty(typeValue))
            return false;
        return typeValue.equals(attr.get(typeName));
    }

    public GuiGeTool(Data_goods_details.DataBean.GoodsBean defaultGoods, List<Data_goods_details.DataBean.GoodsBean.AttributesBean> attrlist, List<Data_goods_details.DataBean.GoodsBean> attrs, OnGuiGeChangeListener onGuiGeChangeListener)
    {
        this.defaultGoods = defaultGoods;
        this.attrlist = attrlist;
        this.attrs = attrs;
        currGoods = defaultGoods;
        this.onGuiGeChangeListener = onGuiGeChangeListener;
    }

    public int getCount()
    {
        return countJiaJian;
    }

    public Dialog dialog;

    /**
     * Base info for goodsBean is drawn first in every case; the store case then draws the
     * simplified version on top.
     */
    public void initView(View view, Data_goods_details.DataBean.GoodsBean goodsBean)
    {
        ShangPingInfo.setShangPinBaseInfo(view, goodsBean);
        if (isBianLiDian)
            ShangPingInfo.setShangPinBaseInfoSimple(view, goodsBean);
    }

    public Dialog showGuiGeDialog()
    {
        final View guigeView = LayoutInflaterTool.getInflater(3, R.layout.shangpin_xiangqing_dialog_guige).inflate();
        // Empty arguments store nothing, so the first draw shows the variant matching any earlier
        // choices, or else the default product.
        initView(guigeView, attrChange("", ""));


        KKSimpleRecycleView kkSimpleRecycleView = (KKSimpleRecycleView) guigeView.findViewById(R.id.recycler_view_guige);


        // Products without attribute types hide the list entirely, leaving the base info, quantity
        // control and buttons.
        if (CollectionsTool.isEmptyList(attrlist))
        {
            kkSimpleRecycleView.setVisibility(View.GONE);
        } else
        {
            kkSimpleRecycleView.setVisibility(View.VISIBLE);
        }

        kkSimpleRecycleView.setData(attrlist, R.layout.shangpin_xiangqing_dialog_guige_type, new KKSimpleRecycleView.KKRecycleAdapter()
        {


            @Override
            public void initData(final int position, int viewType, View view)
            {
                super.initData(position, viewType, view);

                final Data_goods_details.DataBean.GoodsBean.AttributesBean typeBean = attrlist.get(position);
                UiTool.setTextView(view, R.id.tv_choose_title, typeBean.name);

                KKAutoLayout layout = (KKAutoLayout) view.findViewById(R.id.auto_line);
                CommonButtonTool commonButtonTool = new CommonButtonTool();
                for (int i = 0; i < typeBean.value.size(); i++)
                {
                    Data_goods_details.DataBean.GoodsBean.AttributesBean.ValueBean valueBean = typeBean.value.get(i);
                    View childView = LayoutInflaterTool.getInflater(20, R.layout.shangpin_xiangqing_dialog_guige_item).inflate();
                    CompoundButton cb = (CompoundButton) childView.findViewById(R.id.cb_choose_fenlei);
                    UiTool.setTextView(cb, valueBean.vname);
                    // The tag doubles as the stored choice: type key, a hyphen, then value key,
                    // for example k1-a. isChecked compares the same string to restore earlier
                    // selections.
                    cb.setTag(typeBean.key + "-" + valueBean.vkey);
                    cb.setChecked(isChecked(typeBean.key, typeBean.key + "-" + valueBean.vkey));
                    commonButtonTool.add(cb);
                    layout.addView(childView);

                }
                commonButtonTool.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                    {
                        // Only a newly checked button acts. Unchecked events are ignored, so attr
                        // keeps the last choice for a type until another value of that type is
                        // checked.
                        if (isChecked)
                        {
                            String key = buttonView.getTag() + "";
                            Data_goods_details.DataBean.GoodsBean goodsBean = attrChange(typeBean.key, key);
                            initView(guigeView, goodsBean);
                            if (onGuiGeChangeListener != null)
                            {
                                onGuiGeChangeListener.onGuiGeChange(goodsBean, typeBean.key, key);
                            }
                        }

                    }
                });


            }
        });


        //加减按钮
        GouWuCheFragment.initJiaJian(guigeView, new GouWuCheFragment.OnCountChange()
        {
            @Override
            public void onCountChange(int newCount)
            {
                countJiaJian = newCount;
            }
        });


        // The dialog must exist before the buttons are wired, because the buy handler passes it on
        // to be dismissed after ordering.
        final Dialog dialog = DialogTool.initBottomDialog(guigeView);
        initGouWuCheAndGouMai(dialog, guigeView);


        guigeView.findViewById(R.id.btn_dialog_guige_close).setOnClickListener(new KKViewOnclickListener()
        {
            @Override
            public void onClickKK(View v)
            {
                dialog.dismiss();
            }
        });

        guigeView.findViewById(R.id.vg_dialog_shangpin_content).setOnClickListener(new KKViewOnclickListener()
        {
            @Override
            public void onClickKK(View v)
            {

            }
        });
        dialog.show();
        // Each call builds and shows a new dialog and overwrites this field.
        this.dialog = dialog;
        return dialog;
    }

    public void initGouWuCheAndGouMai(final Dialog dialog, View dialogView)
    {
        /* 购买 */

        TextView btnBuy = (TextView) dialogView.findViewById(R.id.btn_dialog_goumai);
        btnBuy.setOnClickListener(new KKViewOnclickListener()
        {
            @Override
            public void onClickKK(View v)
            {
                // Passing the non-null dialog makes needShowGuiGe false, so gouMai goes straight
                // to its checks and to ordering.
                gouMai(dialog);
            }
        });


        /* 加入到购物车 */
        TextView btnAddCart = (TextView) dialogView.findViewById(R.id.btn_dialog_addcart);
        btnAddCart.setOnClickListener(new KKViewOnclickListener()
        {
            @Override
            public void onClickKK(View v)
            {
                // true marks the click as coming from the dialog, so addCart does not reopen it
                // and uses the quantity currently held.
                addCart(countJiaJian, true);
            }
        });


        LinearLayoutClickAble vg_jiajian = (LinearLayoutClickAble) dialogView.findViewById(R.id.vg_jiajian);
        GuiGeTool.initGouWuCheAndGouMai(defaultGoods, vg_jiajian, btnAddCart, btnBuy);
    }

    /**
     * If canCart is false, add-to-cart is hidden; for type 7 it stays visible but disabled. Types
     * 4 and 5 set intercept on the quantity group when that group is present. Other types change
     * nothing in the switches. The rules read the passed product, which the instance method
     * supplies as defaultGoods rather than the chosen variant.
     */
    public static void initGouWuCheAndGouMai(Data_goods_details.DataBean.GoodsBean goodsBean, LinearLayoutClickAble vg_jiajian,
                                             TextView btnAddCart, TextView btnBuy)
    {
        if (!goodsBean.canCart)
            btnAddCart.setVisibility(View.GONE);
        switch (goodsBean.type)
        {
            case 7:
                btnAddCart.setEnabled(false);
                break;
        }

        /** 这些类型不能修改数量 所以不能点击*/
        switch (goodsBean.type)
        {
            case 4:
            case 5:
                if (vg_jiajian != null)
                    vg_jiajian.intercept = true;
                break;
        }
    }

    /**
     * True when the product has attribute types but currGoods has an empty attribute, for example
     * after attrChange fell back to a defaultGoods with no attribute string.
     */
    public boolean hasAttrAndNotChoose()
    {

        if (CollectionsTool.NotEmptyList(attrlist) && (StringTool.isEmpty(currGoods.attribute)))
        {
            return true;
        }

        return false;

    }

    /*********************************业务逻辑************************************************/


    /**
     * @param isAddByDialog 是否是在弹出框中点击的加入到购物车
     */
    public void addCart(int countJiaJian, boolean isAddByDialog)
    {
        //提示登录
        if (Data_login.isLoginAndGo())
        {
            //不是在弹出框中点击的，先弹出规格对话框
            if (needShowGuiGe(isAddByDialog))
            {
                showGuiGeDialog();
                return;
            }

            if (hasAttrAndNotChoose())
            {
                CommonTool.showToast("请选择属性!");
                return;
            }

            // Reached only when logged in, acting from inside the dialog, and either a variant is
            // chosen or the product has no attribute types.
            addCartServer(countJiaJian);
        }
    }


    public void addCartServer(int countJiaJian)
    {
        ParentActivity.showWaitingDialogStac("");

        // Sends currGoods' serial as text, its attribute string and the given count. A toast
        // confirms only when the reply passes isDataOkAndToast.
        Data_cart_addtocart.load(currGoods.getSerial(), currGoods.attribute, countJiaJian,
                new HttpUiCallBack<Data_cart_addtocart>()
                {
                    @Override
                    public void onSuccess(Data_cart_addtocart data)
                    {
                        ParentActivity.hideWaitingDialogStac();
                        if (data.isDataOkAndToast())
                        {
                            CommonTool.showToast("加入购物车成功");
                        }
                    }
                });
    }

    /**
     * Returns the newly shown dialog when called with null. Every other path returns null,
     * including not logged in, no variant chosen and a completed order.
     */
    public Dialog gouMai(Dialog dialog)
    {
        if (Data_login.isLoginAndGo())
        {
            //  需要弹出对话框吗？
            if (needShowGuiGe(dialog != null))
            {
                return showGuiGeDialog();
            }


            if (hasAttrAndNotChoose())
            {
                CommonTool.showToast("请选择属性!");
                return null;
            }

            // The count comes from the countJiaJian field as a string. The dialog is dismissed
            // only after go() is called.
            DingDanQueRenFragment.byDataShangPin(currGoods, countJiaJian + "").go();
            if (dialog != null)
            {
                dialog.dismiss();
            }

        }
        return null;
    }


    /**
     * 是否显示规格对话框
     */
    public boolean needShowGuiGe(boolean isDialog)
    {

        // Opens the dialog exactly when the action did not come from it; attributes and product
        // type play no part here.
        return !isDialog;
    }

    /**
     * Called after each newly checked value, with the resolved variant, the attribute type key and
     * the chosen tag.
     */
    public interface OnGuiGeChangeListener
    {
        void onGuiGeChange(Data_goods_details.DataBean.GoodsBean goodsData, String key, String value);
    }
}
