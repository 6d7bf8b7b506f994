/*
 * Asks the server to cancel the order with the given serial through "order/cancel" and hands a
 * plain ParentServerData result to the callback.
 */
package tjy.meijipin.geren.dingdan;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_order_cancel extends ParentServerData {

	public static void load(String serial,HttpUiCallBack<Data_order_cancel> httpUiCallBack){
		HttpToolAx.urlBase("order/cancel").addQueryParams("serial",serial).send(Data_order_cancel.class, httpUiCallBack);
	}
}
