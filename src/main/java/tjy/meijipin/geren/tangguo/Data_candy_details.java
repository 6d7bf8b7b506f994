/*
 * Fetches one page of candy history by GET from candy/details; entries come nested as
 * data.details.resultList.
 */
package tjy.meijipin.geren.tangguo;

import java.io.Serializable;
import java.util.List;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * One page of the member's candy history.
 */
public class Data_candy_details extends ParentServerData {

    public DataBean data;

    /**
     * pageNum and pageSize go through the builder's paging setters, not addQueryParams, so their
     * parameter names come from HttpToolAx.
     */
    public static void load(int pageNum, int pageSize, HttpUiCallBack<Data_candy_details> callBack) {
        HttpToolAx.urlBase("candy/details").get()
                .setPageNum(pageNum)
                .setPageSize(pageSize)
                .send(Data_candy_details.class, callBack);
    }

    public static class DataBean {
        /**
         * Not pre-built, so details is null when the reply lacks it; check it before reading
         * resultList.
         */
        public DetailsBean details;

        public static class DetailsBean {
            public int currPage;
            public List<TangGuoMingXiData> resultList;

            /**
             * Passed to the detail page in a Bundle.
             */
            public static class TangGuoMingXiData implements Serializable {
                public String id;
                public String typeName;
                public String time;
                /**
                 * Negative when candy was spent.
                 */
                public double amount;
                public double remain;
            }
        }
    }
}
