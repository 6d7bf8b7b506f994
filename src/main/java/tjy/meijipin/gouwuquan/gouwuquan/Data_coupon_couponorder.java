/*
 * Fetches one page of the member's shopping-coupon buy orders from coupon/couponorder. A row's
 * serial is what Data_coupon_cancelcouponorder takes, and couponRemain together with state tells
 * how much of the order is still open.
 */
package tjy.meijipin.gouwuquan.gouwuquan;

import java.util.List;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * One page of the member's shopping-coupon buy orders.
 */
public class Data_coupon_couponorder extends ParentServerData {

    public DataBean data;

    public static void load(int pageNum, int pageSize, HttpUiCallBack<Data_coupon_couponorder> callBack) {
        HttpToolAx.urlBase("coupon/couponorder").get()
                .setPageNum(pageNum)
                .setPageSize(pageSize)
                .send(Data_coupon_couponorder.class, callBack);
    }

    public static class DataBean {
        public int currPage;
        public List<ResultListBean> resultList;

        /**
         * One buy order. For example, with couponCount 10 and couponRemain 4, six coupons are
         * filled, which matches state 1 (partly filled).
         */
        public static class ResultListBean {
            public String serial;
            public double couponFacevalue;
            /**
             * Coupons ordered.
             */
            public int couponCount;
            /**
             * Coupons of the order not yet filled.
             */
            public int couponRemain;
            /**
             * 0 unfilled, 1 partly filled, 2 filled, -1 cancelled.
             */
            public int state;
            /**
             * Text supplied by the server that matches state.
             */
            public String stateName;
            public String time;
        }
    }
}
