/*
 * Records a store order as paid in cash by sending its serial and the store's serial to
 * storeorder/offlinepay.
 */
package tjy.meijipin.shouye.bianlidian.bianlidianguanli;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * Marks a store order as paid in cash.
 */
public class Data_storeorder_offlinepay extends ParentServerData {

    /**
     * The class has no data field, so the reply carries only its status.
     */
    public static void load(String serial, String storeSerial, HttpUiCallBack<Data_storeorder_offlinepay> callBack) {
        HttpToolAx.urlBase("storeorder/offlinepay")
                .addQueryParams("serial", serial)
                .addQueryParams("storeSerial", storeSerial)
                .send(Data_storeorder_offlinepay.class, callBack);
    }
}
