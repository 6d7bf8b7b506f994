package tjy.meijipin.gouwuquan.gouwuquan;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_coupon_compose extends ParentServerData {

    /**
     * Composes super coupons out of shopping coupons. count is the text typed in the dialog, sent
     * as it is; password is the pay password.
     */
    public static void load(String password, String count, HttpUiCallBack<Data_coupon_compose> callBack) {
        HttpToolAx.urlBase("coupon/compose")
                .addQueryParams("password", password)
                .addQueryParams("count", count)
                .send(Data_coupon_compose.class, callBack);
    }
}
