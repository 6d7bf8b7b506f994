/*
 * Asks the manager endpoint to empty the cashier cart of the given store; the reply carries only
 * its status.
 */
package tjy.meijipin.shouye.bianlidian.bianlidianguanli;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * Empties the cashier cart of the store.
 */
public class Data_manager_store_cart_clear extends ParentServerData {

    public static void load(String storeSerial, HttpUiCallBack<Data_manager_store_cart_clear> callBack) {
        // Unlike addtocart and countcart, this sends no action_refresh_store_cart broadcast.
        HttpToolAx.urlBase("manager/store/cart/clear")
                .addQueryParams("storeSerial", storeSerial)
                .send(Data_manager_store_cart_clear.class, callBack);
    }
}
