/*
 * One GET to candy/publish/record returns the total candy issued and a page of issue periods, each
 * with total, price and finish time, under data.records.resultList.
 */
package tjy.meijipin.geren.tangguo;

import java.util.List;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * Candy issued so far and one page of issue periods.
 */
public class Data_candy_publish_record extends ParentServerData {

    public DataBean data;

    /**
     * Same paging builder as the other candy record requests; only the path differs.
     */
    public static void load(int pageNum, int pageSize, HttpUiCallBack<Data_candy_publish_record> callBack) {
        HttpToolAx.urlBase("candy/publish/record").get()
                .setPageNum(pageNum)
                .setPageSize(pageSize)
                .send(Data_candy_publish_record.class, callBack);
    }

    public static class DataBean {
        public double publishTotal;
        /**
         * No default object is set, so records is null when the reply omits it.
         */
        public RecordsBean records;

        public static class RecordsBean {
            public int currPage;
            public List<ResultListBean> resultList;

            public static class ResultListBean {
                /**
                 * Period number.
                 */
                public int id;
                public double total;
                public double price;
                /**
                 * Empty while the period is still issuing.
                 */
                public String finishTime;
            }
        }
    }
}
