package tjy.meijipin.youhuiquan.youhuiquan_chaoji;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_superdiscount_heat extends ParentServerData {

    /**
     * Puts the super discount coupon serial into a group order (拼单); password is the pay
     * password.
     */
    public static void load(String password, String serial, HttpUiCallBack<Data_superdiscount_heat> callBack) {
        HttpToolAx.urlBase("superdiscount/heat")
                .addQueryParams("password", password)
                .addQueryParams("serial", serial)
                .send(Data_superdiscount_heat.class, callBack);
    }
}
