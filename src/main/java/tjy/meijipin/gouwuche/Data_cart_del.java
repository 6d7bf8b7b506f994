/*
 * Deletes the cart lines named by the id string; the fragment builds that string as checked ids
 * joined with "|". A response passing isDataOk refreshes the cart total, and the response always
 * goes on to the optional callback.
 */
package tjy.meijipin.gouwuche;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_cart_del extends ParentServerData {
    public static  void load(String ids,final HttpUiCallBack<Data_cart_del> httpUiCallBack){
        String url="cart/del";
        HttpToolAx.urlBase(url)
                .addQueryParams("id",ids)
                .send(Data_cart_del.class, new HttpUiCallBack<Data_cart_del>() {
                    @Override
                    public void onSuccess(Data_cart_del data_cart_del) {
                        if (data_cart_del.isDataOk()){
                            Data_cart_getcart.load(null);
                        }
                        if (httpUiCallBack!=null){
                            httpUiCallBack.onSuccess(data_cart_del);
                        }
                    }
                });
    }
}
