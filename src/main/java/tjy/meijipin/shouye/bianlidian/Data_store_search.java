/*
 * Runs a keyword search within one store and returns the matching goods as a plain list.
 */
package tjy.meijipin.shouye.bianlidian;

import java.util.List;

import tjy.meijipin.shangpin.Data_goods_details;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * All goods of one store that match keyword, unpaged.
 */
public class Data_store_search extends ParentServerData {

    /**
     * data is the list itself, with no page wrapper, unlike Data_store_categorygoods, which
     * returns the same item type inside a paged DataBean.
     */
    public List<Data_goods_details.DataBean.GoodsBean> data;

    public static void load(String storeSerial, String keyword, HttpUiCallBack<Data_store_search> callBack) {
        HttpToolAx.urlBase("store/search").get()
                .addQueryParams("storeSerial", storeSerial)
                .addQueryParams("keyword", keyword)
                .send(Data_store_search.class, callBack);
    }
}
