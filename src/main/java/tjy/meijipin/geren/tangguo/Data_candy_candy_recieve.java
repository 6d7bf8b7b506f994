/*
 * Sends one candy collection for amount to candy/candy/recieve; the reply's memberCandy, the same
 * bean the info request returns, lets the screen refresh its totals without another load.
 */
package tjy.meijipin.geren.tangguo;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * Collects one part of candy; the reply carries the member's new totals.
 */
public class Data_candy_candy_recieve extends ParentServerData {

    public DataBean data;

    public static void load(String amount, HttpUiCallBack<Data_candy_candy_recieve> callBack) {
        HttpToolAx.urlBase("candy/candy/recieve")
                .addQueryParams("amount", amount)
                .send(Data_candy_candy_recieve.class, callBack);
    }

    public static class DataBean {
        public Data_candy_candy_info.DataBean.MemberCandyBean memberCandy;
    }
}
