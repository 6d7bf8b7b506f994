/*
 * Fetches the cart item total for a logged-in user, stores it in the static cartTotal and
 * broadcasts action_cart_change so listeners can read the new value. The other cart requests call
 * load(null) after a successful change to keep it current.
 */
package tjy.meijipin.gouwuche;

import tjy.meijipin.denglu.Data_login;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.http.HttpUiCallBack;

public class Data_cart_getcart extends ParentServerData{

    public DataBean data;

    public static class DataBean {
        public int total;
    }


    /**
     * Shared across the app; it keeps its last value when not logged in or when a response fails
     * the check.
     */
    public static int cartTotal=0;
    public static String action_cart_change="action_cart_change";

    public static  void load(final HttpUiCallBack<Data_cart_getcart> httpUiCallBack){
        if (!Data_login.isLogin()){return;}
        String url="cart/getcart";
        HttpToolAx.urlBase(url).get().send(Data_cart_getcart.class, new HttpUiCallBack<Data_cart_getcart>() {
            @Override
            public void onSuccess(Data_cart_getcart data_cart_getcart) {
                if (data_cart_getcart.isDataOkAndToast()){
                    cartTotal=data_cart_getcart.data.total;
                    BroadcastReceiverTool.sendAction(action_cart_change);
                }
                if (httpUiCallBack!=null){
                    httpUiCallBack.onSuccess(data_cart_getcart);
                }
            }
        });
    }
}
