package tjy.meijipin.youhuiquan;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_superdiscount_decompose extends ParentServerData {

    /**
     * Splits the super discount coupon serial back into coupons; password is the pay password.
     */
    public static void load(String password, String serial, HttpUiCallBack<Data_superdiscount_decompose> callBack) {
        HttpToolAx.urlBase("superdiscount/decompose")
                .addQueryParams("password", password)
                .addQueryParams("serial", serial)
                .send(Data_superdiscount_decompose.class, callBack);
    }
}
