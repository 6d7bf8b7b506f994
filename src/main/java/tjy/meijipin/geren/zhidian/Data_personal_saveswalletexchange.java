/*
 * Sends a 支点 cash-out: amount and the pay password go as query parameters to
 * personal/saveswalletexchange, and only the result status comes back.
 */
package tjy.meijipin.geren.zhidian;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * Cashes out amount 支点; password is the pay password.
 */
public class Data_personal_saveswalletexchange extends ParentServerData {

    /**
     * amount is passed as the caller's text and is not checked here.
     */
    public static void load(String amount, String password, HttpUiCallBack<Data_personal_saveswalletexchange> callBack) {
        HttpToolAx.urlBase("personal/saveswalletexchange")
                .addQueryParams("amount", amount)
                .addQueryParams("password", password)
                .send(Data_personal_saveswalletexchange.class, callBack);
    }
}
