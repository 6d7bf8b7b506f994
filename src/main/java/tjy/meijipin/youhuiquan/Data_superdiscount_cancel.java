/*
 * Sends the request that withdraws one super discount coupon, picked by its serial, from its group
 * order, and passes the parsed reply to the caller's callback.
 */
package tjy.meijipin.youhuiquan;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_superdiscount_cancel extends ParentServerData {

    /**
     * Withdraws the super discount coupon serial from its group order.
     */
    public static void load(String serial, HttpUiCallBack<Data_superdiscount_cancel> callBack) {
        HttpToolAx.urlBase("superdiscount/cancel")
                .addQueryParams("serial", serial)
                .send(Data_superdiscount_cancel.class, callBack);
    }
}
