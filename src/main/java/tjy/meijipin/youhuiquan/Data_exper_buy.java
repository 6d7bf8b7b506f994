package tjy.meijipin.youhuiquan;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_exper_buy extends ParentServerData {

    /**
     * Buys count trial coupons from the balance; password is the pay password.
     */
    public static void load(String password, int count, HttpUiCallBack<Data_exper_buy> callBack) {
        HttpToolAx.urlBase("exper/buy")
                .addQueryParams("password", password)
                .addQueryParams("count", count)
                .send(Data_exper_buy.class, callBack);
    }
}
