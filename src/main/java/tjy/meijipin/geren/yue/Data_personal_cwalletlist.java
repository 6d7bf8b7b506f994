/*
 * Response model for a paged wallet detail list. load sends a GET to the path given as method,
 * with queryType and the page number and size, so one model serves several wallet endpoints. The
 * reply's data carries balances and figures, and under details the current page of rows.
 */
package tjy.meijipin.geren.yue;

import java.io.Serializable;
import java.util.List;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_personal_cwalletlist extends ParentServerData {
    /**
     * method is the endpoint path itself, e.g. "personal/cwalletlist", which MingXiFragment uses
     * by default.
     */
    public static void load(String method, String queryType, int pageNum, int pageSize, HttpUiCallBack<Data_personal_cwalletlist> callBack) {
        HttpToolAx.urlBase(method)
                .get()
                .addQueryParams("queryType", queryType)
                .setPageNum(pageNum)
                .setPageSize(pageSize)
                .send(Data_personal_cwalletlist.class, callBack);
    }


    public DataBean data;

    /**
     * Serializable along with its nested types; Data_personal_pwalletlist reuses it as its own
     * data type.
     */
    public static class DataBean implements Serializable {

        public String vremain;
        public String remain;
        public CandyPublistInfo candyPublistInfo;
        public String cremian;
        public double operationFee;
        public double transRatio;
        public double toDayContribute;
        public double historyContribute;
        public DetailsBean details;
        public double todayActive;
        public double changeRemain;
        public String specialRemain;


        public static class DetailsBean implements Serializable {

            /**
             * Paging info from the server; MingXiFragment passes currPage and resultList to its
             * PageControl.
             */
            public int totalPage;
            public int currPage;
            public int totalRecord;
            public int pageSize;
            public List<MingXiBean> resultList;

            public static class MingXiBean implements Serializable {

                public long id;
                public int uuid;
                public String tradeHash;
                /**
                 * Signed amount; MingXiFragment shows values above zero with a plus sign and a
                 * highlight colour.
                 */
                public double amount;
                public int state;
                public String stateName;
                public double remain;
                public String remark;
                public String time;
                public int type;
                /**
                 * Label for the row's type; the list screens show it as the row title or as a
                 * detail line.
                 */
                public String typeName;
            }
        }
    }

    public static class CandyPublistInfo implements Serializable {

        public double total;
        public double remain;
        public int id;
        public double price;
    }
}
