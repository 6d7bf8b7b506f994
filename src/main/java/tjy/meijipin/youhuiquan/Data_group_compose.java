package tjy.meijipin.youhuiquan;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_group_compose extends ParentServerData {

    /**
     * Composes a super discount coupon out of group-buy coupons. count is the text typed in the
     * dialog, sent as it is; password is the pay password.
     */
    public static void load(String password, String count, HttpUiCallBack<Data_group_compose> callBack) {
        HttpToolAx.urlBase("group/compose")
                .addQueryParams("password", password)
                .addQueryParams("count", count)
                .send(Data_group_compose.class, callBack);
    }
}
