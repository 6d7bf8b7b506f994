package tjy.meijipin.gouwuquan;

import java.util.ArrayList;
import java.util.List;

import dortaro.common.Link;
import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.parent.KKViewOnclickListener;

/**
 * Shopping-coupon home: balances, the current 趣购 round, super coupons and the pop-up ad.
 */
public class Data_coupon_index extends ParentServerData {

    public DataBean data;

    public static void load(HttpUiCallBack<Data_coupon_index> callBack) {
        HttpToolAx.urlBase("coupon/index").get()
                .send(Data_coupon_index.class, callBack);
    }

    /**
     * The super coupons of one tab: 0 locked, 1 for sale, 2 on sale, matched on state. Always a
     * new list, since the list screens may add a placeholder to it.
     */
    public static List<DataBean.SuperCouponsBean> getList(int position, List<DataBean.SuperCouponsBean> superCoupons) {
        List<DataBean.SuperCouponsBean> list = new ArrayList<>();
        if (superCoupons != null) {
            for (DataBean.SuperCouponsBean bean : superCoupons) {
                if (bean.state == position) {
                    list.add(bean);
                }
            }
        }
        return list;
    }

    public static class DataBean {
        /**
         * Price of one shopping coupon.
         */
        public double facevalue;
        public CouponBean coupon;
        /**
         * Pickup coupons.
         */
        public CouponBean lading;
        public List<SuperCouponsBean> superCoupons;
        /**
         * 0 hides the compose-reminder entry.
         */
        public int couponOpenState;
        /**
         * 1 when the compose reminder is on.
         */
        public int couponRemind;
        public String couponRemindInfo;
        /**
         * "1" while a 趣购 round is shown.
         */
        public String activeState;
        public ActiveDetailBean activeDetail;
        public String socketUrl;
        public CouponAd couponAd;

        public static class CouponBean {
            public int remain;
            public double facevalue;
        }

        public static class SuperCouponsBean {
            /**
             * Empty on the "no record" placeholder row.
             */
            public String serial;
            public double facevalue;
            /**
             * 0 locked (counting down), 1 can be decomposed or sold, 2 on sale; 3 and 4 are done.
             */
            public int state;
            public String stateName;
            public String countdownTime;
            public String time;
        }

        public static class ActiveDetailBean {
            public String issue;
            /**
             * 0 not started, 1 open, 2 drawing, 3 drawn.
             */
            public int state;
            public String startTime;
            public double poolBonus;
        }

        public static class CouponAd extends Link {
            public String name;
            public String desc;
            /**
             * An image or a video (mp4, avi, 3gp) URL.
             */
            public String image;
            public String logoImage;
            /**
             * Seconds before the ad closes itself.
             */
            public long countDownTime;

            public KKViewOnclickListener getOnClickListener() {
                return getOnClickLinkListener();
            }
        }
    }
}
