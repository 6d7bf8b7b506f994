/*
 * Sends a new quantity for one cart line. When the response passes isDataOk, it refreshes the cart
 * total through Data_cart_getcart, then hands the response, whose data carries the line's count,
 * to an optional callback.
 */
package tjy.meijipin.gouwuche;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_cart_countcart extends ParentServerData{

    public DataBean data;

    public static class DataBean {
        public String attr;
        public int count;
        public long cartId;
        public int serial;
        public int cartAmount;
    }


    /**
     * Both values are sent as given with no range check here; the fragment's add() holds counts at
     * 1 or more before calling.
     */
    public static  void load(String cartId,String count,final HttpUiCallBack<Data_cart_countcart> httpUiCallBack){
        String url="cart/countcart";
        HttpToolAx.urlBase(url)
                .addQueryParams("cartId",cartId)//购物车详情ID
                .addQueryParams("count",count)//新数量
                .send(Data_cart_countcart.class, new HttpUiCallBack<Data_cart_countcart>() {
                    @Override
                    public void onSuccess(Data_cart_countcart data_cart_countcart) {
                        if (data_cart_countcart.isDataOk()){
                            Data_cart_getcart.load(null);
                        }
                        if (httpUiCallBack!=null){
                            httpUiCallBack.onSuccess(data_cart_countcart);
                        }
                    }
                });
    }
}
