/*
 * Fetches order counts with a GET to "personal/getordermesg", sending the string from
 * orderTypeEnum.getordermesgMethodType(); a null type throws before any request. The reply counts
 * orders waiting for payment, receipt and evaluation.
 */
package tjy.meijipin.geren.dingdan;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_personal_getordermesg extends ParentServerData {

	public DataBean data;

	public static void load(OrderTypeEnum orderTypeEnum, HttpUiCallBack<Data_personal_getordermesg> httpUiCallBack){
		HttpToolAx.urlBase("personal/getordermesg").get().addQueryParams("orderType",orderTypeEnum.getordermesgMethodType()).send(Data_personal_getordermesg.class, httpUiCallBack);
	}

	public static class DataBean {

		public OrderInfoBean orderInfo;

		public static class OrderInfoBean {

			public int waitPay;
			public int waitEvaluate;
			public int waitReceived;
		}
	}
}
