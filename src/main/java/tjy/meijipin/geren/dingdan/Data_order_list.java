/*
 * Loads one page of orders by GET; the path is taken from the order type's orderListMethod, so
 * each order type has its own list URL, with state and paging as query parameters.
 */
package tjy.meijipin.geren.dingdan;

import java.util.List;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * One page of orders in one state; the path comes from the order type.
 */
public class Data_order_list extends ParentServerData {

    public DataBean data;

    public static void load(OrderTypeEnum orderTypeEnum, int state, int pageNum, int pageSize, HttpUiCallBack<Data_order_list> callBack) {
        HttpToolAx.urlBase(orderTypeEnum.orderListMethod).get()
                .addQueryParams("state", state)
                .setPageNum(pageNum)
                .setPageSize(pageSize)
                .send(Data_order_list.class, callBack);
    }

    public static class DataBean {
        public int currPage;
        public int pageSize;
        public int totalPage;
        public int totalRecord;
        /**
         * Entries reuse the order detail bean, so list items and the detail page parse one shape.
         */
        public List<Data_order_detail.OrderBean> resultList;
    }
}
