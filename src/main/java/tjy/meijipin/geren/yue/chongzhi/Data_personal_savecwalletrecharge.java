/*
 * Sends a manual top-up record to personal/savecwalletrecharge with amount, way, payer name and
 * payer account as query parameters; the reply declares no fields of its own, so the caller only
 * checks isDataOkAndToast.
 */
package tjy.meijipin.geren.yue.chongzhi;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_personal_savecwalletrecharge extends ParentServerData {

    public static void load(String amount, String way, String name, String account, HttpUiCallBack<Data_personal_savecwalletrecharge> callBack) {
        HttpToolAx.urlBase("personal/savecwalletrecharge").addQueryParams("amount", amount).addQueryParams("way", way).addQueryParams("name", name).addQueryParams("account", account).send(Data_personal_savecwalletrecharge.class, callBack);
    }


}
