/*
 * Looks up the account name for a phone number with a GET to personal/getname, passing phone as a
 * query parameter and reading data.name from the reply.
 */
package tjy.meijipin.geren.yue.zhuanzhang;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_personal_getname extends ParentServerData {

    public static void load(String phone, HttpUiCallBack<Data_personal_getname> callBack) {
        HttpToolAx.urlBase("personal/getname").get().addQueryParams("phone", phone)
            .send(Data_personal_getname.class, callBack);
    }

    public DataBean data;

    public static class DataBean {
        public String name;
    }
}
