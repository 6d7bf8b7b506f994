/*
 * Models the order preview returned by the temporder endpoints and offers three ways to ask for
 * it. loadShangPin sends one product with its attribute, issue and count. loadCart sends cart ids.
 * loadCartBianLiDian uses the store endpoint and adds a distance that MapTool computes from the
 * store's latitude and longitude. Each of them hands the parsed preview to the caller's callback.
 */
package tjy.meijipin.shangpin.goumai;

import java.util.List;

import tjy.meijipin.ditu.MapTool;
import tjy.meijipin.geren.dizhi.Data_address_list;
import tjy.meijipin.shangpin.Data_goods_details;
import tjy.meijipin.shouye.bianlidian.bianlidianguanli.Data_storeinfo_info;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_order_temporder extends ParentServerData {
    public DataBean data;

    public static class DataBean {
        public int total;
        /**
         * Can be null. The confirmation screen then refuses regular delivery and sends an empty
         * address id.
         */
        public Data_address_list.DataBean.AddressesBean address;
        public AmountMapBean amountMap;
        /**
         * The confirmation screen adds freight to this to get the amount payable, so 100.0 plus
         * 8.0 freight shows 108.
         */
        public double totalAmount;
        public double freight;
        public FreightMapBean freightMap;
        public String addressId;
        /**
         * Drives the horizontal strip of cover images. The item count is shown separately from
         * total.
         */
        public List<GoodsesBean> goodses;
        public List<String> ciArray;
        public List<String> aArray;
        public List<String> cArray;
        public List<String> sArray;

        public static class AmountMapBean {
            public double warehouse001;
        }

        public static class FreightMapBean {
            public double warehouse001;
        }

        public static class GoodsesBean {
            public int categorySerial;
            public String attributes;
            public int brandSerial;
            public int sales;
            public String warehouseSerial;
            public int serial;
            public String name;
            public int reserves;
            public double sellPrice;
            public double discount;
            public String coverImage;
            public double weight;
            public double marketPrice;
            public int isPackage;
            public List<String> images;
        }
    }

    /**
     * The serial and issue come from the bean's getters, while the attribute is read from its
     * field. addressId is empty on the first preview and becomes the chosen address's id after an
     * address is picked.
     */
    public static void loadShangPin(Data_goods_details.DataBean.GoodsBean goodsBean, String count, String addressId, HttpUiCallBack<Data_order_temporder> httpUiCallBack) {
        HttpToolAx.urlBase("order/temporder")
                .addQueryParams("serial", goodsBean.getSerial())
                .addQueryParams("attr", goodsBean.attribute)
                .addQueryParams("issue", goodsBean.getIssue())
                .addQueryParams("count", count)
                .addQueryParams("addressId", addressId)
                .send(Data_order_temporder.class, httpUiCallBack);
    }

    /**
     * cartIds is passed through as a single query value, unchanged.
     */
    public static void loadCart(String cartIds, String addressId, HttpUiCallBack<Data_order_temporder> httpUiCallBack) {
        HttpToolAx.urlBase("order/temporder")
                .addQueryParams("cartId", cartIds)
                .addQueryParams("addressId", addressId)
                .send(Data_order_temporder.class, httpUiCallBack);
    }

    /**
     * Same request as loadCart, but against the store endpoint and with the distance added.
     */
    public static void loadCartBianLiDian(Data_storeinfo_info.StoreInfo storeInfo, String cartIds, String addressId, HttpUiCallBack<Data_order_temporder> httpUiCallBack) {
        HttpToolAx.urlBase("store/order/temporder")
                .addQueryParams("cartId", cartIds)
                .addQueryParams("addressId", addressId)
                .addQueryParams("distance", MapTool.getDistance(storeInfo.latitude, storeInfo.longitude))
                .send(Data_order_temporder.class, httpUiCallBack);
    }
}
