/*
 * Sends the add-to-cart request with serial, attr and count as query parameters. When the response
 * passes isDataOk, it calls Data_cart_getcart.load so the shared cart total and its change
 * broadcast update.
 */
package tjy.meijipin.gouwuche;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_cart_addtocart extends ParentServerData{
    public static  void load(String serial,String attr, int count,final HttpUiCallBack<Data_cart_addtocart> httpUiCallBack){
        String url="cart/addtocart";
        HttpToolAx.urlBase(url)
                .addQueryParams("serial",serial)
                .addQueryParams("attr",attr)
                .addQueryParams("count",count)
                .send(Data_cart_addtocart.class, new HttpUiCallBack<Data_cart_addtocart>() {
                    @Override
                    public void onSuccess(Data_cart_addtocart data_cart_addtocart) {
                        if (data_cart_addtocart.isDataOk()){
                            Data_cart_getcart.load(null);
                        }
                        // The caller's callback is optional and gets the response whether or not
                        // it passed the check.
                        if (httpUiCallBack!=null){
                            httpUiCallBack.onSuccess(data_cart_addtocart);
                        }
                    }
                });
    }
}
