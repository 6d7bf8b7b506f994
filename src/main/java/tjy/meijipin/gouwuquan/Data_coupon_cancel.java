/*
 * Asks the server, through coupon/cancel, to take one super coupon off sale by its serial. The
 * class declares no data field of its own, so only the fields of ParentServerData come back.
 */
package tjy.meijipin.gouwuquan;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_coupon_cancel extends ParentServerData {

    /**
     * Takes the super coupon serial off sale.
     */
    public static void load(String serial, HttpUiCallBack<Data_coupon_cancel> callBack) {
        // The serial goes as a query parameter, and unlike the list loaders no get() is called
        // before send.
        HttpToolAx.urlBase("coupon/cancel")
                .addQueryParams("serial", serial)
                .send(Data_coupon_cancel.class, callBack);
    }
}
