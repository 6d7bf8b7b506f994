/*
 * Requests a verification code for a phone number with a GET call; the reply's data holds a single
 * long time value, which reaches the caller's callback unchanged.
 */
package tjy.meijipin.denglu;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_api_getcaptcha extends ParentServerData {

    public DataBean data;

    public static void load(final String phone, HttpUiCallBack<Data_api_getcaptcha> httpUiCallBack) {
        HttpToolAx.urlBase("getcaptcha")
                .get()
                .addQueryParams("phone", phone)
                .send(Data_api_getcaptcha.class, httpUiCallBack);
    }

    public static class DataBean {
        public long time;
    }

}
