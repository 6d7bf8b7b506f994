/*
 * Fetches the state of one store order by its serial from storeorder/querystate.
 */
package tjy.meijipin.shouye.bianlidian.bianlidianguanli;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * The state of a store order; above 0 once paid.
 */
public class Data_storeorder_querystate extends ParentServerData {

    public DataBean data;

    public static void load(String serial, HttpUiCallBack<Data_storeorder_querystate> callBack) {
        HttpToolAx.urlBase("storeorder/querystate").get()
                .addQueryParams("serial", serial)
                .send(Data_storeorder_querystate.class, callBack);
    }

    public static class DataBean {
        /**
         * Test this with > 0 rather than == 1, since any value above 0 counts as paid.
         */
        public int state;
    }
}
