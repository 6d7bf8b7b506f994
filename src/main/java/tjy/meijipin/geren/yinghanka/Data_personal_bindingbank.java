/*
 * Sends the bank-card binding request: one static call builds a request to the
 * personal/bindingbank path, attaches the eight form values as query parameters and hands the
 * parsed reply to the caller's callback.
 */
package tjy.meijipin.geren.yinghanka;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_personal_bindingbank extends ParentServerData {


    /**
     * bankType is the bank's index as text, taken from the list that Data_personal_getbanks
     * returns; the callback receives an instance of this class.
     */
    public static void load(String bankType, String account, String name, String idcard, String addrs, String subbranch, String phone, String captcha,
                            HttpUiCallBack<Data_personal_bindingbank> callBack) {
        HttpToolAx.urlBase("personal/bindingbank")
                .addQueryParams("bankType", bankType)
                .addQueryParams("account", account)
                .addQueryParams("name", name)
                .addQueryParams("idcard", idcard)
                .addQueryParams("addrs", addrs)
                .addQueryParams("subbranch", subbranch)
                .addQueryParams("phone", phone)
                .addQueryParams("captcha", captcha)
                .send(Data_personal_bindingbank.class, callBack);
    }
}
