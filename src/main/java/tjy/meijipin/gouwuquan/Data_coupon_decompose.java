package tjy.meijipin.gouwuquan;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_coupon_decompose extends ParentServerData {

    /**
     * Splits the super coupon serial back into shopping coupons; password is the pay password.
     */
    public static void load(String password, String serial, HttpUiCallBack<Data_coupon_decompose> callBack) {
        HttpToolAx.urlBase("coupon/decompose")
                .addQueryParams("password", password)
                .addQueryParams("serial", serial)
                .send(Data_coupon_decompose.class, callBack);
    }
}
