/*
 * One GET to personal/everydaystat returns today's heat breakdown and a list with the same
 * breakdown for each past day, both parsed into TodayStatBean.
 */
package tjy.meijipin.geren.shouyi;

import java.io.Serializable;
import java.util.List;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * Today's heat figures and the same figures for each past day.
 */
public class Data_personal_everydaystat extends ParentServerData {

    public DataBean data;

    public static void load(HttpUiCallBack<Data_personal_everydaystat> callBack) {
        HttpToolAx.urlBase("personal/everydaystat").get()
                .send(Data_personal_everydaystat.class, callBack);
    }

    public static class DataBean {
        /**
         * Pre-built so screens can read todayStat without a null check when the reply leaves it
         * out; a reply that carries it replaces this object.
         */
        public TodayStatBean todayStat = new TodayStatBean();
        /**
         * No default here, so statList can be null.
         */
        public List<TodayStatBean> statList;

        /**
         * Serializable because the detail screen gets it in its arguments.
         */
        public static class TodayStatBean implements Serializable {
            public String date;
            public double total;
            public double tradeProfit;
            public double share;
            public double tutor;
            public double plus;
            public double same;
            public double welfare;
        }
    }
}
