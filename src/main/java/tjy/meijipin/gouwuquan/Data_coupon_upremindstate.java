package tjy.meijipin.gouwuquan;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_coupon_upremindstate extends ParentServerData {

    /**
     * Turns the compose reminder on (state 1) or off (state 0); password is the pay password.
     */
    public static void load(String password, int state, HttpUiCallBack<Data_coupon_upremindstate> callBack) {
        HttpToolAx.urlBase("coupon/upremindstate")
                .addQueryParams("password", password)
                .addQueryParams("state", state)
                .send(Data_coupon_upremindstate.class, callBack);
    }
}
