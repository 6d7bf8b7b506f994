/*
 * Sends a request that sets the payment password, built on the path setpaymentpwd with the new
 * payment password and the current login password as query parameters, with no phone or captcha.
 */
package tjy.meijipin.mima;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_setpaymentpwd extends ParentServerData {

    public static void load(String password, String loginPassword,  HttpUiCallBack<Data_setpaymentpwd> callBack){
        HttpToolAx.urlBase("setpaymentpwd")
                .addQueryParams("password",password)
                .addQueryParams("loginPassword",loginPassword)
                .send(Data_setpaymentpwd.class,callBack);
    }
}
