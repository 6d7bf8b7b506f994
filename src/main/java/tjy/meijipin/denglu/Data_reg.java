/*
 * Registers an account by sending phone, password, verification code and a recommending phone as
 * query parameters to "reg", and hands the raw reply to the caller's callback.
 */
package tjy.meijipin.denglu;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_reg extends ParentServerData {


    public static void load(String phone, String password, String captcha, String recommendPhone, HttpUiCallBack<Data_reg> httpUiCallBack) {
        HttpToolAx.urlBase("reg")
                .addQueryParams("phone", phone)
                .addQueryParams("password", password)
                .addQueryParams("captcha", captcha)
                .addQueryParams("recommend", recommendPhone)
                .send(Data_reg.class, httpUiCallBack);
    }
}
