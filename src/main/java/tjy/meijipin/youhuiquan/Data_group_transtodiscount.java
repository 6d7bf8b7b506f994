package tjy.meijipin.youhuiquan;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_group_transtodiscount extends ParentServerData {

    /**
     * Turns count group-buy coupons into normal discount coupons; password is the pay password.
     */
    public static void load(String password, int count, HttpUiCallBack<Data_group_transtodiscount> callBack) {
        HttpToolAx.urlBase("group/transtodiscount")
                .addQueryParams("password", password)
                .addQueryParams("count", count)
                .send(Data_group_transtodiscount.class, callBack);
    }
}
