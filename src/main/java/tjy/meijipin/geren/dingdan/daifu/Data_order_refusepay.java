/*
 * Tells order/refusepay that this user declines to pay the proxy-payment order with the given
 * serial.
 */
package tjy.meijipin.geren.dingdan.daifu;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_order_refusepay extends ParentServerData {
    public static void load(String serial,HttpUiCallBack<Data_order_refusepay> callBack){
        HttpToolAx.urlBase("order/refusepay").addQueryParams("serial",serial).send(Data_order_refusepay.class, callBack);
    }

}
