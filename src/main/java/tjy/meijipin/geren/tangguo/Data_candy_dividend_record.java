/*
 * One GET to candy/dividend/record returns the dividend total and a page of records with type
 * name, amount and time, nested as data.records.resultList.
 */
package tjy.meijipin.geren.tangguo;

import java.util.List;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * The member's dividend total and one page of dividend records.
 */
public class Data_candy_dividend_record extends ParentServerData {

    public DataBean data;

    /**
     * Only paging is sent; there is no other filter.
     */
    public static void load(int pageNum, int pageSize, HttpUiCallBack<Data_candy_dividend_record> callBack) {
        HttpToolAx.urlBase("candy/dividend/record").get()
                .setPageNum(pageNum)
                .setPageSize(pageSize)
                .send(Data_candy_dividend_record.class, callBack);
    }

    public static class DataBean {
        public double dividendAmount;
        /**
         * No default object is set, so records is null when the reply omits it.
         */
        public RecordsBean records;

        public static class RecordsBean {
            public int currPage;
            public List<ResultListBean> resultList;

            public static class ResultListBean {
                public String typeName;
                public double amount;
                public String time;
            }
        }
    }
}
