/*
 * Loads the user's delivery addresses with a GET on address/list and keeps the parsed list under
 * data.addresses. Each entry is Serializable, so the address screens can pass it through a Bundle
 * or an Intent. Each entry also offers two display strings.
 */
package tjy.meijipin.geren.dizhi;

import java.io.Serializable;
import java.util.List;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_address_list extends ParentServerData {
    /**
     * data : {"addresses":[]}
     */

    public DataBean data;

    public static void load(HttpUiCallBack<Data_address_list> callBack){
        HttpToolAx.urlBase("address/list")
                .get()
                .send(Data_address_list.class,callBack);
    }

    public static class DataBean {
        public List<AddressesBean> addresses;

        public static class AddressesBean implements Serializable{
            public String id;
            public String name;
            public String phone;
            public String country = "";
            public String province = "";
            public String city = "";
            public String area = "";
            public String address = "";
            /**
             * A value of 1 marks the default address; the list screen and the edit form both test
             * for exactly 1.
             */
            public int isDefault;
            public Object zipcode;
            public int uuid;

            public String getShowName(){
                return name +"   "+ phone;
            }
            /**
             * Joins province, city, area and detail with single spaces; for example, A, B, C and D
             * give "A B C D".
             */
            public String getShowDiZhi(){
                return province +" "+ city +" "+ area +" "+ address;
            }
        }
    }
}
