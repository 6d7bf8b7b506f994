/*
 * Sends one request with no parameters to personal/agreevwallet; the class declares no data field,
 * so callers can only check the inherited result status.
 */
package tjy.meijipin.geren.daijinquan;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * Accepts the voucher adjustment shown on the adjustment page.
 */
public class Data_personal_agreevwallet extends ParentServerData {

    public static void load(HttpUiCallBack<Data_personal_agreevwallet> callBack) {
        // Sent without .get(), so the builder's default method applies.
        HttpToolAx.urlBase("personal/agreevwallet")
                .send(Data_personal_agreevwallet.class, callBack);
    }
}
