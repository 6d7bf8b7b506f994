package tjy.meijipin.shouye.bianlidian.bianlidianguanli.dingdan;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * Confirms that the customer picked up the order with this pickup code.
 */
public class Data_storeorder_takeorder extends ParentServerData {

    public static void load(String takeCode, HttpUiCallBack<Data_storeorder_takeorder> callBack) {
        HttpToolAx.urlBase("storeorder/takeorder")
                .addQueryParams("takeCode", takeCode)
                .send(Data_storeorder_takeorder.class, callBack);
    }
}
