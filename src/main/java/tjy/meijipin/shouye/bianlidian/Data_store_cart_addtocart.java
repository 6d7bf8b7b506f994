package tjy.meijipin.shouye.bianlidian;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.http.HttpUiCallBack;

/**
 * Adds count units of a store's goods to my cart in that store, or, for the store's manager, to
 * the cashier cart.
 */
public class Data_store_cart_addtocart extends ParentServerData {

    public static void load(boolean isManager, String serial, String storeSerial, String attr, int count, final HttpUiCallBack<Data_store_cart_addtocart> callBack) {
        HttpToolAx.urlBase(isManager ? "manager/store/cart/addtocart" : "store/cart/addtocart")
                .addQueryParams("serial", serial)
                .addQueryParams("storeSerial", storeSerial)
                .addQueryParams("attr", attr)
                .addQueryParams("count", count)
                .send(Data_store_cart_addtocart.class, new HttpUiCallBack<Data_store_cart_addtocart>() {
                    @Override
                    public void onSuccess(Data_store_cart_addtocart data_store_cart_addtocart) {
                        // Screens showing a store cart reload it on this action.
                        if (data_store_cart_addtocart.isDataOk()) {
                            BroadcastReceiverTool.sendAction(Data_store_cart_cartdata.action_refresh_store_cart);
                        }
                        if (callBack != null) {
                            callBack.onSuccess(data_store_cart_addtocart);
                        }
                    }
                });
    }
}
