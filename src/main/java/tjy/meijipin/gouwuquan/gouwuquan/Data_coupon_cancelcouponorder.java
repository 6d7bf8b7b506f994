/*
 * Cancels, through coupon/cancelcouponorder, whatever is still unfilled of one shopping-coupon buy
 * order. The order is named by the serial field of a Data_coupon_couponorder row.
 */
package tjy.meijipin.gouwuquan.gouwuquan;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_coupon_cancelcouponorder extends ParentServerData {

    /**
     * Cancels the unfilled part of the coupon order serial.
     */
    public static void load(String serial, HttpUiCallBack<Data_coupon_cancelcouponorder> callBack) {
        // Like the other action requests, it calls no get().
        HttpToolAx.urlBase("coupon/cancelcouponorder")
                .addQueryParams("serial", serial)
                .send(Data_coupon_cancelcouponorder.class, callBack);
    }
}
