/*
 * Asks the server to delete favourites, by id, and returns the parsed reply to a callback.
 */
package tjy.meijipin.geren.shoucang;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_cart_delcollection extends ParentServerData {

    /**
     * collectionIds is the "|"-joined id string that ShouCangFragment.initChecked builds.
     */
    public static void load(String collectionIds,HttpUiCallBack<Data_cart_delcollection> callBack ){
        HttpToolAx.urlBase("cart/delcollection")
                .addQueryParams("collectionIds",collectionIds)
                .send(Data_cart_delcollection.class, callBack);
    }
}
