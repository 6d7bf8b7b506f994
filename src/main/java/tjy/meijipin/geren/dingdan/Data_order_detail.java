/*
 * Loads one order's details into OrderBean in one of two ways: by serial through an endpoint
 * chosen from OrderTypeEnum, or by take code. OrderBean and GoodsesBean are Serializable, so they
 * can be placed in fragment argument bundles. OrderBean also adds helpers for totals, store checks
 * and a bonus-state label.
 */
package tjy.meijipin.geren.dingdan;

import java.io.Serializable;
import java.util.List;

import tjy.meijipin.shangpin.baokuan.Data_lucky_luckydata;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.common.StringTool;
import utils.kkutils.http.HttpUiCallBack;

public class Data_order_detail extends ParentServerData {

	public OrderBean data;


	/**
	 * A null type falls back to normalOrder. Only BianLiDianOrder switches to
	 * "store/order/storedetail"; every other value uses "order/detail".
	 */
	public static void load(OrderTypeEnum orderType, String serial, HttpUiCallBack<Data_order_detail> httpUiCallBack){
		if (orderType==null){
			orderType = OrderTypeEnum.normalOrder;
		}
		String urlMethod = "order/detail";
		if (OrderTypeEnum.BianLiDianOrder.equals(orderType)){
			urlMethod = "store/order/storedetail";
		}
		HttpToolAx.urlBase(urlMethod).get().addQueryParams("serial",serial).send(Data_order_detail.class, httpUiCallBack);
	}

	//检查核销
	public static void loadTakeCode(String takeCode, HttpUiCallBack<Data_order_detail> httpUiCallBack){
		// Looks up the order behind a take code, using the same OrderBean result type; unlike load
		// it does not call get().
		HttpToolAx.urlBase("store/order/takeorderpage").addQueryParams("takeCode",takeCode).send(Data_order_detail.class, httpUiCallBack);
	}


	public static class OrderBean implements Serializable {

		public String addressProvince;
		public String canceltime;
		public String logOrder;
		public String serial;
		public String deliverytime;
		public int bonusState;
		public boolean isBaoKuan(){
			return false;
		}

		public String addressArea;
		public double amount;
		public int state;
		public int buyType;
		public int uuid;
		public String paytime;
		public String time;
		public String sendtime;
		public String bonusIssue;
		public String addressCity;
		public String addressCountry;
		public String addressZipcode;
		public String logCompanyDesc;
		public double weight;
		public String typeName;
		public int type;
		public String payMethod;
		public int isPackage;
		public String addressAddress;
		public int quantity;
		public double freight;
		public String addressName;
		public String warehouseSerial;
		public String storeName;
		public String storeCover;
		public String storeSerial;
		/**
		 * Adds freight to amount; for example, amount 99.0 and freight 10.0 give 109.0.
		 */
		public double getAllMoney() {
			return amount+freight;
		}
		/**
		 * Holds -1 unless something assigns it, which keeps it apart from a real 0.
		 */
		public int orderStoreType = -1;
		public String qrCode;

		public String takeCode;
		public int takeType;
		public long timesOut;

		public int isshow;


		public String addressPhone;
		public List<GoodsesBean> goodses;
		public OrderTypeEnum orderTypeEnum;

		public List<Data_lucky_luckydata.DataBean.ZhongJiangBean> luckyResults;

		/**
		 * Sums goodsCandyBonus over goodses and returns 0 when the list is null; for example,
		 * bonuses 1.5 and 2.0 give 3.5.
		 */
		public double getAllTangGuo() {
			double tangguo = 0d;
			if (goodses==null){
				return tangguo;
			}
			for (GoodsesBean goodsb : goodses) {
				tangguo += goodsb.goodsCandyBonus;
			}
			return tangguo;
		}

		/**
		 * An order counts as a store order whenever storeSerial is non-empty, whatever
		 * orderTypeEnum holds.
		 */
		public boolean isBianLiDian(){
			if (StringTool.notEmpty(storeSerial)){
				return true;
			}
			return false;
		}

		/**
		 * Requires both a storeSerial and orderTypeEnum set to BianLiDianOrder, so a store order
		 * tagged normalOrder returns false.
		 */
		public boolean isBianLiDianUserOrder(){
			if (isBianLiDian()&&orderTypeEnum==OrderTypeEnum.BianLiDianOrder){
				return true;
			}
			return false;
		}

		/**
		 * Maps bonusState 1, 2 and 3 to their labels; 0 and any other value give "未开始".
		 */
		public Object getBaoKuanState(){
			if (bonusState==1){
				return "热销中";
			}else if (bonusState==2){
				return "未出奖";
			}else if (bonusState==3){
				return "已出奖";
			}else{
				return "未开始";
			}
		}

		public static class GoodsesBean implements Serializable {

			public double goodsVipPrice;
			public double goodsAmount;
			public String goodsCoverImage;
			public int goodsQuantity;
			public String orderSerial;
			public double goodsWeight;
			public double goodsSellprice;
			public int categorySerial;
			public double goodsMarketprice;
			public double goodsDiscount;
			public double goodsCandyAmount;
			public String goodsAttributes;
			public int goodsState;
			public String warehouseSerial;
			public double goodsCandyBonus;
			public double goodsFreight;
			public String goodsName;
			public int brandSerial;
			public String id;
			public String goodsSerial;
			public int goodsIsRage;
			public int goodsType;
			public double goodsUsePrice;
			public double goodsPlusPrice;
			public int goodsIsCoupon;
			public int goodsIscomment;
			public OrderBean order;
			public String goodsTypeName;
		}
	}
}
