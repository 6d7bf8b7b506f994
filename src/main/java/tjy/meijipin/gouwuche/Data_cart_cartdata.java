/*
 * Fetches the cart for a logged-in user and holds the parsed result: cart lines in data.cart and a
 * goods list in data.goodses. A response that passes isDataOk also refreshes the cart total
 * through Data_cart_getcart before it goes on to the optional callback. The screen keeps each
 * line's selection in its CartBean's checkd flag.
 */
package tjy.meijipin.gouwuche;

import java.util.List;

import tjy.meijipin.denglu.Data_login;
import tjy.meijipin.shangpin.Data_goods_details;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_cart_cartdata extends ParentServerData{

    public static  void load(final HttpUiCallBack<Data_cart_cartdata> httpUiCallBack){
        // When not logged in, this returns before any request, so the callback is never called.
        if (!Data_login.isLogin())return;
        String url="cart/cartdata";
        HttpToolAx.urlBase(url).get().send(Data_cart_cartdata.class, new HttpUiCallBack<Data_cart_cartdata>() {
            @Override
            public void onSuccess(Data_cart_cartdata data_cart_cartdata) {
                if (data_cart_cartdata.isDataOk()){
                    Data_cart_getcart.load(null);
                }
                if (httpUiCallBack!=null){
                    httpUiCallBack.onSuccess(data_cart_cartdata);
                }
            }
        });
    }

    /**
     * Starts as an empty DataBean, so data is non-null on a freshly built instance.
     */
    public DataBean data =new DataBean();

    public static class DataBean {
        public List<Data_goods_details.DataBean.GoodsBean> goodses;

        public List<CartBean> cart;
        public static class CartBean{

            /**
             * Selection flag kept only on the client, unselected by default. The row checkbox and
             * the select-all box set it; initChecked reads it to build the checked id string and
             * the total.
             */
            public  boolean checkd=false;

            public String id;
            public int uuid;
            public String goodsName;
            public int goodsSerial;
            public String goodsAttributes;
            public String goodsCoverImage;
            public String time;
            public double goodsSellPrice;
            public double goodsVipPrice;
            public double goodsPlusPrice;
            public double goodsCandyAmount;
            public int goodsIsCoupon;
            public int goodsReserves;
            public double goodsCandyBonus;
            public int count;

            /**
             * Totals use only the sell price; the VIP and plus prices are not part of this result.
             */
            public double getPrice(){
                return goodsSellPrice;
            }
        }
    }
}
