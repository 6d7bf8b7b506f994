/*
 * Submits a withdrawal to personal/savecwalletextract, with the amount and payment password as
 * query parameters. Unlike the settings request, it does not call get() on the builder.
 */
package tjy.meijipin.geren.yue.tixian;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_personal_savecwalletextract extends ParentServerData {


    public static void load(String amount, String password, HttpUiCallBack<Data_personal_savecwalletextract> callBack) {
        HttpToolAx.urlBase("personal/savecwalletextract")
                .addQueryParams("amount", amount)
                .addQueryParams("password", password)
                .send(Data_personal_savecwalletextract.class, callBack);
    }
}
