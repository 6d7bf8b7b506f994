package tjy.meijipin.shouye.bianlidian.bianlidianguanli;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * Order figures of the store I manage: today's takings and order count, and totals by kind.
 */
public class Data_storeinfo_index extends ParentServerData {

    public DataBean data;

    public static void load(HttpUiCallBack<Data_storeinfo_index> callBack) {
        HttpToolAx.urlBase("storeinfo/index").get()
                .send(Data_storeinfo_index.class, callBack);
    }

    public static class DataBean {
        /**
         * Both parts start as empty beans, so their fields read as zero before a reply fills them,
         * instead of throwing a null pointer.
         */
        public TodayOrderInfoBean todayOrderInfo = new TodayOrderInfoBean();
        public OrderStatInfoBean orderStatInfo = new OrderStatInfoBean();

        public static class TodayOrderInfoBean {
            public double orderAmount;
            public int orderSum;
        }

        public static class OrderStatInfoBean {
            /**
             * offlines and onlines split the orders by kind; orderSum next to them counts
             * completed orders.
             */
            public int offlines;
            public int onlines;
            /**
             * Completed orders.
             */
            public int orderSum;
        }
    }
}
