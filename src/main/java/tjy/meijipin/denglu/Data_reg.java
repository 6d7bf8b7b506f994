package tjy.meijipin.denglu;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_reg extends ParentServerData {


    public static void load(String phone, String password, String ymCode, String number, HttpUiCallBack<Data_reg> httpUiCallBack) {
        HttpToolAx.urlBase("reg")
                .addQueryParams("phone", phone)
                .addQueryParams("password", password)
                .addQueryParams("captcha", ymCode)
                .addQueryParams("recommend", number)
                .send(Data_reg.class, httpUiCallBack);
    }
}
