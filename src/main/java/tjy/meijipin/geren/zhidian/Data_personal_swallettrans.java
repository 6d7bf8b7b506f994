package tjy.meijipin.geren.zhidian;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * Transfers amount 支点 to the member with phone target; password is the pay password.
 */
public class Data_personal_swallettrans extends ParentServerData {

    public static void load(String target, String amount, String password, HttpUiCallBack<Data_personal_swallettrans> callBack) {
        HttpToolAx.urlBase("personal/swallettrans")
                .addQueryParams("target", target)
                .addQueryParams("amount", amount)
                .addQueryParams("password", password)
                .send(Data_personal_swallettrans.class, callBack);
    }
}
