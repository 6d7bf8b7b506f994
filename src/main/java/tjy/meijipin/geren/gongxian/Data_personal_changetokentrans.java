/*
 * Sends a contribution-to-coupon conversion: count and the pay password go as query parameters to
 * personal/changetokentrans, and the callback gets only the result status.
 */
package tjy.meijipin.geren.gongxian;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * Converts contribution into count ordinary coupons; password is the pay password.
 */
public class Data_personal_changetokentrans extends ParentServerData {

    /**
     * count is a String and goes to the server as given; no number check is done here.
     */
    public static void load(String count, String password, HttpUiCallBack<Data_personal_changetokentrans> callBack) {
        HttpToolAx.urlBase("personal/changetokentrans")
                .addQueryParams("count", count)
                .addQueryParams("password", password)
                .send(Data_personal_changetokentrans.class, callBack);
    }
}
