/*
 * Sends a delivery request for an order by serial. Orders with a non-empty storeSerial
 * (isBianLiDian) use "storeorder/delivery", and all others use "order/delivery".
 */
package tjy.meijipin.geren.dingdan;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_order_delivery extends ParentServerData{


	public static void load(Data_order_detail.OrderBean orderBean,HttpUiCallBack<Data_order_delivery> httpUiCallBack){
		String url;
		if (orderBean.isBianLiDian()){
			url = "storeorder/delivery";
		}else {
			url = "order/delivery";
		}
		HttpToolAx.urlBase(url).addQueryParams("serial",orderBean.serial).send(Data_order_delivery.class, httpUiCallBack);
	}
}
