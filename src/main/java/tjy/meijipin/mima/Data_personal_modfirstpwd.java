/*
 * Sends a request that changes the login password, built on the path personal/modfirstpwd with
 * phone, captcha and new password as query parameters, and delivers the Data_personal_modfirstpwd
 * response to the given callback.
 */
package tjy.meijipin.mima;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_personal_modfirstpwd extends ParentServerData {
    public static void load(String phone, String captcha,String password, HttpUiCallBack<Data_personal_modfirstpwd> callBack){
        HttpToolAx.urlBase("personal/modfirstpwd")
                .addQueryParams("phone",phone)
                .addQueryParams("captcha",captcha)
                .addQueryParams("password",password)
                .send(Data_personal_modfirstpwd.class,callBack);
    }
}
