package tjy.meijipin.shouye.bianlidian;

import java.util.List;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * My cart in one store, or, for the store's manager, the cashier cart (isManager).
 */
public class Data_store_cart_cartdata extends ParentServerData {

    /**
     * Sent when a store cart changed; the screens showing one reload it.
     */
    public static String action_refresh_store_cart = "action_refresh_store_cart";

    public DataBean data = new DataBean();

    public static void load(boolean isManager, String storeSerial, HttpUiCallBack<Data_store_cart_cartdata> callBack) {
        HttpToolAx.urlBase(isManager ? "manager/store/cart/cartdata" : "store/cart/cartdata").get()
                .addQueryParams("storeSerial", storeSerial)
                .send(Data_store_cart_cartdata.class, callBack);
    }

    public static class DataBean {
        public double totalPrice;
        public int totalCount;
        public List<CartListBean> cartList;

        /**
         * The goods* fields are what GoodsBean.initByOther copies for the row's goods display, so
         * each has the type of the GoodsBean field named without "goods".
         */
        public static class CartListBean {
            public String id;
            public int count;
            public String goodsAttributes;
            public double vwalletBonus;

            public String goodsName;
            public String goodsDigest;
            public String goodsCoverImage;
            public String goodsSellPrice;
            public String goodsMarketPrice;
            public int goodsReserves;
        }
    }
}
