/*
 * Maps the server's paged list of favourited goods into public fields for JSON binding. The load
 * method asks for one page, with its page number and page size, from the cart collection endpoint.
 * The parsed result goes to the callback. The paging counts and the rows sit in the nested
 * DataBean.
 */
package tjy.meijipin.geren.shoucang;

import java.util.List;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_cart_collectiondata extends ParentServerData{

    public DataBean data;

    /**
     * Sends the GET with page number and size, then hands the parsed result to the callback.
     */
    public static void load(int pageNum,int pageSize,HttpUiCallBack<Data_cart_collectiondata> callBack ){
        HttpToolAx.urlBase("cart/collectiondata").get()
                .setPageNum(pageNum).setPageSize(pageSize)
                .send(Data_cart_collectiondata.class, callBack);
    }

    public static class DataBean {

        public int currPage;
        public int pageSize;
        public int totalPage;
        public int totalRecord;
        public List<ShouCangBean> resultList;

        /**
         * One favourited item. ShouCangFragment copies it into a goods bean to draw the shared
         * product-list row.
         */
        public static class ShouCangBean {

            public String goodsSellPrice;
            public String goodsSerial;
            public int goodsIsCoupon;
            /**
             * Joined with "|" by ShouCangFragment.initChecked to build the ids sent for deletion.
             */
            public String id;
            public String time;
            public String goodsVipPrice;
            public String goodsCoverImage;
            public String goodsDigest;
            public int uuid;
            public String goodsMarketPrice;
            public String goodsPlusPrice;
            public String goodsName;
            /**
             * Row selection for edit mode. ShouCangFragment sets it from the row's checkbox and
             * from select-all.
             */
            public boolean isChecked;
        }
    }
}
