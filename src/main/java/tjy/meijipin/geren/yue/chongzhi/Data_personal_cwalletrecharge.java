/*
 * Response model for a GET to personal/cwalletrecharge, delivered to the given callback.
 */
package tjy.meijipin.geren.yue.chongzhi;

import java.io.Serializable;

import tjy.meijipin.zhifu.Data_order_orderpay;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_personal_cwalletrecharge extends ParentServerData {

    public DataBean data;

    public static void load(HttpUiCallBack<Data_personal_cwalletrecharge> callBack) {
        HttpToolAx.urlBase("personal/cwalletrecharge").get().send(Data_personal_cwalletrecharge.class, callBack);
    }

    /**
     * Extends PayMethd, which supplies the initPayMethd call that ChongZhiFragment uses to build
     * the payment choices.
     */
    public static class DataBean extends Data_order_orderpay.PayMethd {

        public double number;

        /**
         * min and max bound the amount ChongZhiFragment accepts, inclusive at both ends, and are
         * shown as the range text.
         */
        public RechargeBean recharge;
        public RechargeInfoBean rechargeInfo;

        public static class RechargeBean {

            public double min;
            public double max;
            public double fee;
        }

        public static class RechargeInfoBean {

            public ChongZhiBean bank;
            public ChongZhiBean weixin;
            public ChongZhiBean alipay;

            /**
             * Serializable so that ChongZhiEndFragment.byData can put it into a Bundle and
             * initData can read it back.
             */
            public static class ChongZhiBean implements Serializable {

                public String name;
                public String accountType;


                public String accountTypeDesc;
                public String accountName;
                public String account;

                public String accountImage;
            }


        }


    }
}
