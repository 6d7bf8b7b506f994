/*
 * Claims a won coupon prize by sending its id to lottery/recievediscount; the class declares no
 * data field, so callers read only the inherited status.
 */
package tjy.meijipin.geren.zhuanpan;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_lottery_recievediscount extends ParentServerData {

    /**
     * Claims the coupon prize id.
     */
    public static void load(String id, HttpUiCallBack<Data_lottery_recievediscount> callBack) {
        HttpToolAx.urlBase("lottery/recievediscount")
                .addQueryParams("id", id)
                .send(Data_lottery_recievediscount.class, callBack);
    }
}
