/*
 * Loads one 趣购 round by its issue from active/detail. The round is the websocket's
 * ActiveDetailBean, and each order row is the element type of the websocket's activeOrders, so
 * screens can fill the same views from either source.
 */
package tjy.meijipin.gouwuquan.choujiang;

import java.util.List;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * One round and a page of its orders.
 */
public class Data_active_detail extends ParentServerData {

    public DataBean data;

    public static void load(String issue, int pageNum, int pageSize, HttpUiCallBack<Data_active_detail> callBack) {
        // issue picks the round. pageNum and pageSize page the orders, since only OrdersBean
        // carries a currPage and a result list.
        HttpToolAx.urlBase("active/detail").get()
                .addQueryParams("issue", issue)
                .setPageNum(pageNum)
                .setPageSize(pageSize)
                .send(Data_active_detail.class, callBack);
    }

    public static class DataBean {
        public QuGouMsgData.DataBean.ContentBean.ActiveDetailBean active;
        public OrdersBean orders;

        public static class OrdersBean {
            public int currPage;
            public List<QuGouOrderBean> resultList;

            /**
             * Also the row type of QuGouMsgData's activeOrders.
             */
            public static class QuGouOrderBean {
                public String phone;
                public String time;
                /**
                 * Entries in this order.
                 */
                public int sum;
                /**
                 * Prize paid for this order; 0 when it won nothing.
                 */
                public double bonus;
            }
        }
    }
}
