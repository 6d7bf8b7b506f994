/*
 * Claims a won red-packet prize by sending its id to lottery/recievepacket; the class declares no
 * data field, so callers read only the inherited status.
 */
package tjy.meijipin.geren.zhuanpan;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_lottery_recievepacket extends ParentServerData {

    /**
     * Claims the red packet prize id into the balance.
     */
    public static void load(String id, HttpUiCallBack<Data_lottery_recievepacket> callBack) {
        HttpToolAx.urlBase("lottery/recievepacket")
                .addQueryParams("id", id)
                .send(Data_lottery_recievepacket.class, callBack);
    }
}
