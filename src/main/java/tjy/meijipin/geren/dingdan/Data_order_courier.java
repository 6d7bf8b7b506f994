/*
 * Fetches courier tracking for an order with a GET to "order/courier", passing logOrder and
 * expName. The reply holds courier and express details plus a list of entries, each a status text
 * with its time.
 */
package tjy.meijipin.geren.dingdan;

import java.util.List;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_order_courier extends ParentServerData {

	public DataBean data;

	public static void load(String logOrder,String expName,HttpUiCallBack<Data_order_courier> httpUiCallBack){
		HttpToolAx.urlBase("order/courier").get().addQueryParams("logOrder",logOrder).addQueryParams("expName",expName).send(Data_order_courier.class, httpUiCallBack);
	}


	public static class DataBean{

		public String deliverystatus;
		public String issign;
		public String expName;
		public String expPhone;
		public String expSite;


		public String courier;
		public String courierPhone;
		public List<ListBean> list;
		public String number;
		public String type;


		public static class ListBean {

			public String status;
			public String time;
		}
	}
}
