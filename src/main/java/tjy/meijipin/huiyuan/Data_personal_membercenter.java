/*
 * Response model for the member-centre request: the member's basic info plus two goods lists. load
 * fetches it and parses the JSON into this class for the callback.
 */
package tjy.meijipin.huiyuan;

import java.util.List;

import tjy.meijipin.geren.Data_personal_index;
import tjy.meijipin.shangpin.Data_goods_details;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_personal_membercenter extends ParentServerData {
	public DataBean data;

	public static class DataBean {
		public Data_personal_index.DataBean.MemberBaseInfoBean memberBaseInfo;
		public List<Data_goods_details.DataBean.GoodsBean> vipGoods;
		public List<Data_goods_details.DataBean.GoodsBean> shopOwnerGooos;
	}

	/**
	 * Sends the request to the "personal/membercenter" path and hands the parsed
	 * Data_personal_membercenter to the callback.
	 */
	public static void load(HttpUiCallBack<Data_personal_membercenter> callback) {
		HttpToolAx.urlBase("personal/membercenter")
				.send(Data_personal_membercenter.class, callback);
	}
}
