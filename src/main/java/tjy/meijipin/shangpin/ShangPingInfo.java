/*
 * Static helpers that fill product views with name, digest, cover image, stock, prices and bonus
 * labels. Every view is looked up by id inside the given root and skipped when absent, so the same
 * helpers work on list items, detail headers and other layouts that hold only some of these views.
 * Prices are formatted through Common, and original prices get a strikethrough span.
 * setShangPinBaseInfo combines the coupon, candy and price helpers; setShangPinBaseInfoSimple
 * fills the same basics, always strikes through the market price and hides both top price labels.
 */
package tjy.meijipin.shangpin;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tjy.meijipin.R;

import dortaro.common.Common;
import dortaro.parent.ParentFragment;

import utils.kkutils.AppTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.common.UiTool;

public class ShangPingInfo
{
    /**
     * Applies the same struck-through price to both original-price views, so whichever of them the
     * layout holds shows it.
     */
    public static void setSmallPrice(View view, String price)
    {
        SpannableString spanString = new SpannableString(Common.getPrice2RMB(price));
        // The span covers the whole formatted string, from 0 to its length.
        spanString.setSpan(new StrikethroughSpan(), 0, spanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        TextView priceView = (TextView) view.findViewById(R.id.tv_shangpin_jiage_yuanjia);
        if (priceView != null)
        {
            priceView.setText(spanString);
        }
        priceView = (TextView) view.findViewById(R.id.tv_shangpin_jiage_top_right);
        if (priceView != null)
        {
            priceView.setText(spanString);
        }
    }

    public static void setShangPinBaseInfoSimple(View view, Data_goods_details.DataBean.GoodsBean shangpin)
    {
        // A null product leaves the views unchanged.
        if (shangpin == null)
            return;
        UiTool.setTextView(view, R.id.tv_shangpin_name, shangpin.name);
        UiTool.setTextView(view, R.id.tv_shangpin_digest, shangpin.digest);
        ParentFragment.loadImage(view, R.id.imgv_shangpin, shangpin.coverImage);
        UiTool.setTextView(view, R.id.tv_shangpin_kucun, "" + shangpin.reserves);

        UiTool.setTextView(view, R.id.tv_shangpin_jiage, Common.getPrice2RMB(shangpin.sellPrice));
        TextView priceView = (TextView) view.findViewById(R.id.tv_shangpin_jiage_yuanjia);
        if (priceView != null)
        {
            SpannableString spanString = new SpannableString(Common.getPrice2RMB(shangpin.marketPrice));
            spanString.setSpan(new StrikethroughSpan(), 0, spanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            priceView.setText(spanString);
            priceView.setVisibility(View.VISIBLE);
        }
        // Passes 0 for every drawable id on the main price view, in contrast with the tag image
        // used by the five-argument setShangPinJiaGeSimple.
        UiTool.setCompoundDrawables(AppTool.currActivity, (TextView) view.findViewById(R.id.tv_shangpin_jiage), 0, 0, 0, 0);
        TextView shangpinPriceTv = (TextView) view.findViewById(R.id.tv_shangpin_jiage_top_left);
        TextView marketPriceTv = (TextView) view.findViewById(R.id.tv_shangpin_jiage_top_right);
        if (shangpinPriceTv != null)
        {
            shangpinPriceTv.setVisibility(View.GONE);
        }
        if (marketPriceTv != null)
        {
            marketPriceTv.setVisibility(View.GONE);
        }
    }

    /**
     * The coupon-available label is always hidden. The voucher label appears only when
     * vwalletBonus is above zero, for example a bonus of 5 shows the voucher text followed by
     * Common.getPrice2(5). shop is only read when the voucher view exists.
     */
    public static void initShangPinQuanInfo(View view, Data_goods_details.DataBean.GoodsBean shop)
    {
        TextView tv = (TextView) view.findViewById(R.id.tv_can_use_quan);
        if (tv != null)
        {
            tv.setVisibility(View.GONE);
        }
        tv = (TextView) view.findViewById(R.id.tv_shangpin_daijinquan);
        if (tv != null)
        {
            tv.setVisibility(View.GONE);
            if (shop.vwalletBonus > 0)
            {
                tv.setVisibility(View.VISIBLE);
                UiTool.setTextView(tv, "赠送代金券" + Common.getPrice2(shop.vwalletBonus));
            }
        }
    }

    /**
     * The candy label is shown with the formatted amount when num is above zero and hidden for
     * zero or negative values.
     */
    public static void initTangGuo(View view, double num)
    {
        TextView tv = (TextView) view.findViewById(R.id.tv_shangpin_img_des);
        if (tv != null)
        {
            if (num > 0)
            {
                tv.setVisibility(View.VISIBLE);
                UiTool.setTextView(tv, "赠送糖果" + Common.getTangGuo2(num));
            }
            else
            {
                tv.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Unlike the simple variant, there is no null check, so shangpin must not be null.
     */
    public static void setShangPinBaseInfo(View view, Data_goods_details.DataBean.GoodsBean shangpin)
    {
        UiTool.setTextView(view, R.id.tv_shangpin_name, shangpin.name);
        UiTool.setTextView(view, R.id.tv_shangpin_digest, shangpin.digest);
        ParentFragment.loadImage(view, R.id.imgv_shangpin, shangpin.coverImage);
        UiTool.setTextView(view, R.id.tv_shangpin_kucun, "" + shangpin.reserves);
        initShangPinQuanInfo(view, shangpin);
        initTangGuo(view, shangpin.candyBonus);

        ImageView ivQuan = (ImageView) view.findViewById(R.id.iv_shangpin_quan);
        if (ivQuan != null)
        {
            ivQuan.setVisibility(View.INVISIBLE);
        }

        TextView price = (TextView) view.findViewById(R.id.tv_shangpin_jiage);
        TextView yuanjiaTv = (TextView) view.findViewById(R.id.tv_shangpin_jiage_yuanjia);
        TextView shangpinPriceTv = (TextView) view.findViewById(R.id.tv_shangpin_jiage_top_left);
        TextView marketPriceTv = (TextView) view.findViewById(R.id.tv_shangpin_jiage_top_right);
        setShangPinTv(price, Common.getPrice2RMB(shangpin.sellPrice));
        // The original price is first set as plain text, then setSmallPrice below replaces it with
        // the struck-through version. It also fills the top-right view, which stays visible.
        setShangPinTv(yuanjiaTv, Common.getPrice2RMB(shangpin.marketPrice));

        if (price != null)
        {
            UiTool.setCompoundDrawables(AppTool.currActivity, price, 0, 0, 0, 0);
        }
        setSmallPrice(view, shangpin.marketPrice);
    }

    /**
     * Shows only sellPrice, with no grade tag.
     */
    public static void setShangPinJiaGeSimple(TextView price, double sellPrice, double vipPrice, double plusPrice)
    {
        if (price == null)
        {
            return;
        }
        UiTool.setTextView(price, Common.getPrice2RMB(sellPrice));
    }

    public static void setShangPinJiaGeSimple(TextView price, double sellPrice, double vipPrice, double plusPrice, double userGrade)
    {
        if (price == null)
        {
            return;
        }
        // The padding separates the grade tag drawable from the price text.
        price.setCompoundDrawablePadding(CommonTool.dip2px(5));
        int imgId = 0;
        // Grade 1 shows vipPrice with the VIP tag and grade 2 shows plusPrice with the plus tag.
        // Any other grade keeps sellPrice and uses drawable id 0. For example, userGrade 2 with
        // plusPrice 88 shows the formatted 88 next to the plus tag.
        if (userGrade == 1)
        {
            sellPrice = vipPrice;
            imgId = R.drawable.detail_pricetag_vip;
        }
        if (userGrade == 2)
        {
            sellPrice = plusPrice;
            imgId = R.drawable.detail_pricetag_plus;
        }
        setShangPinTv(price, Common.getPrice2RMB(sellPrice));
        UiTool.setCompoundDrawables(AppTool.currActivity, price, imgId, 0, 0, 0);
    }

    /**
     * An empty formatted string hides the view, so a missing price does not leave a blank label in
     * the layout.
     */
    static void setShangPinTv(TextView view, String content)
    {
        if (view != null)
        {
            if (StringTool.isEmpty(content))
            {
                view.setVisibility(View.GONE);
            }
            else
            {
                view.setVisibility(View.VISIBLE);
                UiTool.setTextView(view, content);
            }
        }
    }
}
