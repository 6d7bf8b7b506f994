package tjy.meijipin.gouwuquan.choujiang;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_active_buy extends ParentServerData {

    /**
     * Places count entries in the round of the given issue; each entry uses one shopping coupon.
     */
    public static void load(String issue, int count, HttpUiCallBack<Data_active_buy> callBack) {
        HttpToolAx.urlBase("active/buy")
                .addQueryParams("issue", issue)
                .addQueryParams("count", count)
                .send(Data_active_buy.class, callBack);
    }
}
