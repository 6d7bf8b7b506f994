/*
 * Asks the server for a third-party payment's state with a GET by query type and pay serial. The
 * response's data field is of this same class.
 */
package tjy.meijipin.zhifu;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_third_queryorderstate extends ParentServerData {
    public Data_third_queryorderstate data;

    public static void load(int queryType, String paySerial, HttpUiCallBack<Data_third_queryorderstate> httpUiCallBack) {
        HttpToolAx.urlBase("third/queryorderstate").get()
                .addQueryParams("queryType", queryType)
                .addQueryParams("paySerial", paySerial)
                .send(Data_third_queryorderstate.class, httpUiCallBack);
    }

}
