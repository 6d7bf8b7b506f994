/*
 * Claims a won goods prize: id and the chosen addressId go to lottery/recievegoods as query
 * parameters; no data field is declared, so callers see only the inherited status.
 */
package tjy.meijipin.geren.zhuanpan;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_lottery_recievegoods extends ParentServerData {

    /**
     * Claims the goods prize id, shipped to the address addressId.
     */
    public static void load(String id, String addressId, HttpUiCallBack<Data_lottery_recievegoods> callBack) {
        HttpToolAx.urlBase("lottery/recievegoods")
                .addQueryParams("id", id)
                .addQueryParams("addressId", addressId)
                .send(Data_lottery_recievegoods.class, callBack);
    }
}
