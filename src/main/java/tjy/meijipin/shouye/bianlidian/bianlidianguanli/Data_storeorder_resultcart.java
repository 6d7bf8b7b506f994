package tjy.meijipin.shouye.bianlidian.bianlidianguanli;

import tjy.meijipin.geren.dingdan.Data_order_detail;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * Turns the cashier cart of the store into an order waiting to be paid.
 */
public class Data_storeorder_resultcart extends ParentServerData {

    public DataBean data;

    public static void load(String storeSerial, HttpUiCallBack<Data_storeorder_resultcart> callBack) {
        HttpToolAx.urlBase("storeorder/resultcart")
                .addQueryParams("storeSerial", storeSerial)
                .send(Data_storeorder_resultcart.class, callBack);
    }

    public static class DataBean {
        /**
         * Carries the pay QR code (qrCode) and the seconds left to pay (timesOut).
         */
        public Data_order_detail.OrderBean order;
    }
}
