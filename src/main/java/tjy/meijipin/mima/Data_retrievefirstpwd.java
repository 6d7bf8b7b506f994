/*
 * Sends a request that recovers the login password, built on the path retrievefirstpwd with phone,
 * captcha and new password as query parameters, and delivers the Data_retrievefirstpwd response to
 * the given callback.
 */
package tjy.meijipin.mima;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_retrievefirstpwd extends ParentServerData {
    public static void load(String phone, String captcha,String password,  HttpUiCallBack<Data_retrievefirstpwd> callBack){
        HttpToolAx.urlBase("retrievefirstpwd")
                .addQueryParams("phone",phone)
                .addQueryParams("captcha",captcha)
                .addQueryParams("password",password)
                .send(Data_retrievefirstpwd.class,callBack);
    }
}
