package tjy.meijipin.gouwuquan.gouwuquan;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_coupon_buy extends ParentServerData {

    /**
     * Buys count shopping coupons from the balance; password is the pay password.
     */
    public static void load(String password, int count, HttpUiCallBack<Data_coupon_buy> callBack) {
        HttpToolAx.urlBase("coupon/buy")
                .addQueryParams("password", password)
                .addQueryParams("count", count)
                .send(Data_coupon_buy.class, callBack);
    }
}
