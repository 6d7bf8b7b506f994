/*
 * Loads the withdrawal settings with a GET to personal/cwalletextract and maps the reply into
 * nested beans: the fee, the minimum and maximum amounts, and the member's bank details.
 */
package tjy.meijipin.geren.yue.tixian;

import tjy.meijipin.geren.Data_personal_index;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_personal_cwalletextract extends ParentServerData {

    public static void load(HttpUiCallBack<Data_personal_cwalletextract> callBack) {
        HttpToolAx.urlBase("personal/cwalletextract").get().send(Data_personal_cwalletextract.class, callBack);
    }

    public DataBean data;

    public static class DataBean {
        public ExtractBean extract;

        public static class ExtractBean {
            /**
             * This is a fraction, not a percent. The withdrawal screen multiplies the amount by it
             * to get the fee.
             */
            public double fee;
            public int max;
            public int min;
        }

        public Data_personal_index.DataBean.MemberBaseInfoBean memberBaseInfo;
    }
}
