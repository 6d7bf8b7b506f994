package tjy.meijipin.shouye.bianlidian.bianlidianguanli;

import java.io.Serializable;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * The store I manage.
 */
public class Data_storeinfo_info extends ParentServerData {

    public StoreInfo data;

    public static void load(HttpUiCallBack<Data_storeinfo_info> callBack) {
        HttpToolAx.urlBase("storeinfo/info").get()
                .send(Data_storeinfo_info.class, callBack);
    }

    /**
     * A store, as listed and as shown on its page. Serializable because it travels in Intents and
     * Bundles.
     */
    public static class StoreInfo implements Serializable {
        public String serial;
        public String name;
        public String coverImage;
        public String address;
        public String phone;
        public double latitude;
        public double longitude;
        /**
         * Customers may scan goods only in a type 0 store; type 1 is an offline shop (isXianXia).
         */
        public int type;
        public double grade;
        public double serviceGrade;
        public double productGrade;

        public boolean isXianXia() {
            return type == 1;
        }
    }
}
