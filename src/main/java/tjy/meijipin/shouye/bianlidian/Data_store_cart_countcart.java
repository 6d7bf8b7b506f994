/*
 * Sends a new count for one cart line to the customer or manager countcart endpoint. On a good
 * reply it broadcasts action_refresh_store_cart, then passes the reply to the caller.
 */
package tjy.meijipin.shouye.bianlidian;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.http.HttpUiCallBack;

/**
 * Sets the count of one line of a store cart; isManager picks the cashier cart.
 */
public class Data_store_cart_countcart extends ParentServerData {

    /**
     * count is a String and is sent as given; callBack may be null, and then only the broadcast
     * happens.
     */
    public static void load(boolean isManager, String cartId, String count, final HttpUiCallBack<Data_store_cart_countcart> callBack) {
        HttpToolAx.urlBase(isManager ? "manager/store/cart/countcart" : "store/cart/countcart")
                .addQueryParams("cartId", cartId)
                .addQueryParams("count", count)
                .send(Data_store_cart_countcart.class, new HttpUiCallBack<Data_store_cart_countcart>() {
                    @Override
                    public void onSuccess(Data_store_cart_countcart data_store_cart_countcart) {
                        // Screens showing a store cart reload it on this action.
                        if (data_store_cart_countcart.isDataOk()) {
                            // The broadcast is sent only when isDataOk, so a rejected change does
                            // not make screens reload.
                            BroadcastReceiverTool.sendAction(Data_store_cart_cartdata.action_refresh_store_cart);
                        }
                        // The caller is given every reply that reaches onSuccess, whether ok or
                        // not, and only after the broadcast.
                        if (callBack != null) {
                            callBack.onSuccess(data_store_cart_countcart);
                        }
                    }
                });
    }
}
