/*
 * Sends an after-sale request for one ordered item to the order/aftersale endpoint. The media,
 * description text, media type, item id and apply type go as query parameters, and the parsed
 * reply is handed to the caller's callback.
 */
package tjy.meijipin.geren.dingdan.shouhou;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_order_aftersale extends ParentServerData {
    public static void load(String media, String text, int mediatype, String orderGoodsId, int applyType, HttpUiCallBack<Data_order_aftersale> callBack){
        HttpToolAx.urlBase("order/aftersale")
                .addQueryParams("media",media)
                .addQueryParams("text",text)
                .addQueryParams("mediatype",mediatype)
                .addQueryParams("orderGoodsId",orderGoodsId)
                .addQueryParams("applyType",applyType)
                .send(Data_order_aftersale.class,callBack);
    }
}
