/*
 * Saves a delivery address with one call. It posts either an update or a new address, depending on
 * whether an id is given. Name, phone, detail, region text and the default flag are sent as query
 * parameters.
 */
package tjy.meijipin.geren.dizhi;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.common.StringTool;
import utils.kkutils.http.HttpUiCallBack;

/**
 * 新增或修改地址
 */

public class Data_address_addaddress extends ParentServerData {
    public static void load(String addressId, String name, String phone, String address, String addrs, boolean isDefault, HttpUiCallBack<Data_address_addaddress> callBack){
        // A non-empty addressId selects address/update. An empty one, which
        // XinJianHuoDiZhiFragment passes for new entries, selects address/addaddress. The id is
        // sent in both cases.
        String url = StringTool.notEmpty(addressId)?"address/update":"address/addaddress";
        HttpToolAx.urlBase(url)
                .addQueryParams("addressId",addressId)
                .addQueryParams("name",name)
                .addQueryParams("phone",phone)
                .addQueryParams("address",address)
                .addQueryParams("addrs",addrs)
                .addQueryParams("isDefault",isDefault?1:0)
                .send(Data_address_addaddress.class,callBack);
    }
}
