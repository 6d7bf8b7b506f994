/*
 * Sends a real-name check to personal/auth with the name, ID number and the front and back image
 * values as query parameters named name, idcard, positive and negative, and passes the parsed
 * Data_personal_auth to the callback.
 */
package tjy.meijipin.geren.shimingrenzheng;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_personal_auth extends ParentServerData
{
    public static void load(String name,String idCard,String zhengmian,String fanmian,HttpUiCallBack<Data_personal_auth> httpUiCallBack)
    {
        HttpToolAx.urlBase("personal/auth")

                .addQueryParams("name",name)
                .addQueryParams("idcard",idCard)
                .addQueryParams("positive",zhengmian)
                .addQueryParams("negative",fanmian)
                .send(Data_personal_auth.class,httpUiCallBack);
    }
}
