/*
 * Deletes one delivery address by posting its id to address/deladdress and passing the parsed
 * reply to the callback.
 */
package tjy.meijipin.geren.dizhi;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * 删除地址
 */

public class Data_address_deladdress extends ParentServerData {
    public static void load(String addressId, HttpUiCallBack<Data_address_deladdress> callBack){
        HttpToolAx.urlBase("address/deladdress")
                .addQueryParams("addressId",addressId)
                .send(Data_address_deladdress.class,callBack);
    }
}
