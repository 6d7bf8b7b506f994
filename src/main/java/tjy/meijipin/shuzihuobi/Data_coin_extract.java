/*
 * Sends one coin withdrawal to coin/extract; the reply carries only its status.
 */
package tjy.meijipin.shuzihuobi;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_coin_extract extends ParentServerData {

    /**
     * Withdraws amount of the coin code to the outside address.
     */
    public static void load(String code, String address, String amount, HttpUiCallBack<Data_coin_extract> callBack) {
        // amount is a String sent as typed; nothing here checks it against the remain, min or max
        // given by Data_coin_extractinfo.
        HttpToolAx.urlBase("coin/extract")
                .addQueryParams("code", code)
                .addQueryParams("address", address)
                .addQueryParams("amount", amount)
                .send(Data_coin_extract.class, callBack);
    }
}
