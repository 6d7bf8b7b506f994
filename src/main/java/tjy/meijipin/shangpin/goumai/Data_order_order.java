/*
 * Submits the order: type 1 goes to the store order endpoint and any other value to the general
 * one, with the take type and address as query parameters, and the reply is parsed as the payment
 * data.
 */
package tjy.meijipin.shangpin.goumai;

import tjy.meijipin.zhifu.Data_order_orderpay;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_order_order extends ParentServerData {
    public static void load(int type, String takeType, String addressId, HttpUiCallBack<Data_order_orderpay> httpUiCallBack) {
        HttpToolAx.urlBase(type == 1 ? "store/order/order" : "order/order")
                .addQueryParams("takeType", takeType)
                .addQueryParams("addressId", addressId)
                .send(Data_order_orderpay.class, httpUiCallBack);
    }
}
