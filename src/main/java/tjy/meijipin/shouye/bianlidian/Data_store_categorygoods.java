/*
 * Fetches one page of a store's goods in one category from store/categorygoods and parses it into
 * DataBean.
 */
package tjy.meijipin.shouye.bianlidian;

import java.util.List;

import tjy.meijipin.shangpin.Data_goods_details;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * One page of a store's goods in one of its categories.
 */
public class Data_store_categorygoods extends ParentServerData {

    public DataBean data;

    /**
     * Only the page number is set here; unlike Data_store, no page size is sent.
     */
    public static void load(int pageNum, String storeSerial, String categorySerial, HttpUiCallBack<Data_store_categorygoods> callBack) {
        HttpToolAx.urlBase("store/categorygoods").get()
                .setPageNum(pageNum)
                .addQueryParams("storeSerial", storeSerial)
                .addQueryParams("categorySerial", categorySerial)
                .send(Data_store_categorygoods.class, callBack);
    }

    public static class DataBean {
        public int currPage;
        public int pageSize;
        public int totalPage;
        public int totalRecord;
        /**
         * Items are the goods-detail GoodsBean, the same type that Data_store_search returns.
         */
        public List<Data_goods_details.DataBean.GoodsBean> resultList;
    }
}
