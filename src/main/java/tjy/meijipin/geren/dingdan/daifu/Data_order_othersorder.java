/*
 * Sends the request asking another member to pay an order. The serial names the order, phone names
 * the payer and message carries the user's note.
 */
package tjy.meijipin.geren.dingdan.daifu;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_order_othersorder extends ParentServerData {
    public static void load(String serial,String phone,String message,HttpUiCallBack<Data_order_othersorder> callBack){
        // The parameters are added by name, so their order in the chain does not matter.
        HttpToolAx.urlBase("order/othersorder").addQueryParams("serial",serial)
        .addQueryParams("message",message).addQueryParams("phone",phone)
                .send(Data_order_othersorder.class, callBack);
    }
}
