package tjy.meijipin.geren.yaoqing;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * Locks count red packets for handing out (lock true) or revokes them (lock false); password is
 * the pay password.
 */
public class Data_personal_lockpacket extends ParentServerData {

    public static void load(String count, boolean lock, String password, HttpUiCallBack<Data_personal_lockpacket> callBack) {
        HttpToolAx.urlBase("personal/lockpacket")
                .addQueryParams("count", count)
                .addQueryParams("lock", lock)
                .addQueryParams("password", password)
                .send(Data_personal_lockpacket.class, callBack);
    }
}
