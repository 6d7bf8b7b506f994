package tjy.meijipin.quan;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_coupon_recycle extends ParentServerData {

    /**
     * Sells amount of the coupon balance back, less the operation fee; password is the pay
     * password.
     */
    public static void load(String password, String amount, HttpUiCallBack<Data_coupon_recycle> callBack) {
        HttpToolAx.urlBase("coupon/recycle")
                .addQueryParams("password", password)
                .addQueryParams("amount", amount)
                .send(Data_coupon_recycle.class, callBack);
    }
}
