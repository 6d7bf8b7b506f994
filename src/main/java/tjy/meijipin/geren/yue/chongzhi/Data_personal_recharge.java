/*
 * Response model for personal/recharge; the request sends the amount and payment way as query
 * parameters.
 */
package tjy.meijipin.geren.yue.chongzhi;

import tjy.meijipin.zhifu.Data_order_pay;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_personal_recharge extends ParentServerData {

    public DataBean data;

    public static void load(String amount, String way, HttpUiCallBack<Data_personal_recharge> callBack) {
        HttpToolAx.urlBase("personal/recharge").addQueryParams("amount", amount).addQueryParams("way", way).send(Data_personal_recharge.class, callBack);
    }


    /**
     * Extends Data_order_pay.DataBean, so ChongZhiFragment can pass this data straight to
     * ZhiFuCommon.payChongZhi.
     */
    public static class DataBean extends Data_order_pay.DataBean {

        public RechargeBean recharge;

        public static class RechargeBean {

            public double amount;
            public int state;
            public String way;

            public String remark;

            public String serial;

            public String time;

            public String uuid;

        }
    }
}
