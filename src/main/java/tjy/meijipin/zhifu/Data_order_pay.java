/*
 * Submits payment for an order. load picks the endpoint from the payment page data, then sends the
 * serial, any extra parameters, the chosen third-party channel and the pay password. The response
 * reports the way used and carries either Alipay body strings or WeChat signing fields, along with
 * order and goods details.
 */
package tjy.meijipin.zhifu;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import tjy.meijipin.geren.dingdan.Data_order_detail;
import tjy.meijipin.shangpin.Data_goods_details;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_order_pay extends ParentServerData {

    public static void load(Data_order_orderpay data_order_orderpay, String serial, Map parmas, String thirdPay, String paypassword, HttpUiCallBack<Data_order_pay> httpUiCallBack) {
        String url = "order/pay";
        // A null payment page keeps the default order/pay endpoint. The store check runs before
        // the pay-for-others check, so when both hold, otherspay wins.
        if (data_order_orderpay != null && data_order_orderpay.data.orderPay.isBianLiDian()) {
            url = "store/order/pay";
        }
        if (data_order_orderpay != null && data_order_orderpay.data.orderPay.isOthers()) {
            url = "order/otherspay";
        }
        // The extra parameter map is added after serial, so its entries join the same query as
        // serial.
        HttpToolAx.urlBase(url)
                .addQueryParams("serial", serial)
                .addQueryParamsAll(parmas)
                .addQueryParams("thirdPay", thirdPay)
                .addQueryParams("password", paypassword)
                .send(Data_order_pay.class, httpUiCallBack);
    }


    public DataBean data;

    public static class DataBean implements Serializable {


        public String way;
        public AliPayBean aliPay;
        public Data_order_orderpay.DataBean.OrderPayBean orderPay;

        public Data_order_detail.OrderBean order;
        public List<Data_goods_details.DataBean.GoodsBean> goodes;

        public WechatPayBean wechatPay;


        /**
         * Fields for the WeChat payment call; packageStr holds the package value.
         */
        public static class WechatPayBean implements Serializable {


            public String red_url;
            public String sign;
            public String result_code;
            public String nonce_str;
            public String prepay_id;
            public String timestamp;
            public Object result_err_code;
            public Object result_err_code_des;
            public String trade_type;
            public String packageStr;
            public String return_code;
            public String return_msg;

        }

        public static class AliPayBean implements Serializable {

            public String alipayBody;
            public String alipayBodyWeb;
        }

    }
}
