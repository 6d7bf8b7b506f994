package tjy.meijipin.gouwuquan;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_coupon_sell extends ParentServerData {

    /**
     * Puts the super coupon serial on sale; password is the pay password.
     */
    public static void load(String password, String serial, HttpUiCallBack<Data_coupon_sell> callBack) {
        HttpToolAx.urlBase("coupon/sell")
                .addQueryParams("password", password)
                .addQueryParams("serial", serial)
                .send(Data_coupon_sell.class, callBack);
    }
}
