package tjy.meijipin.gouwuquan.gouwuquan;

import java.util.List;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * One page of coupon records. couponType picks the coupon kind (coupon: shopping coupons,
 * discount: normal discount coupons, group: group-buy coupons) and queryType the records (0 all
 * changes, 1 transfers only).
 */
public class Data_coupon_coupondetail extends ParentServerData {

    public DataBean data;

    public static void load(int pageNum, int pageSize, HttpUiCallBack<Data_coupon_coupondetail> callBack) {
        loadByType("coupon", 0, pageNum, pageSize, callBack);
    }

    public static void loadTrans(int pageNum, int pageSize, HttpUiCallBack<Data_coupon_coupondetail> callBack) {
        loadByType("coupon", 1, pageNum, pageSize, callBack);
    }

    public static void loadYouHuiQuanPuTong(int pageNum, int pageSize, int queryType, HttpUiCallBack<Data_coupon_coupondetail> callBack) {
        loadByType("discount", queryType, pageNum, pageSize, callBack);
    }

    public static void loadYouHuiQuanPinTuanMingXi(int pageNum, int pageSize, HttpUiCallBack<Data_coupon_coupondetail> callBack) {
        loadByType("group", 0, pageNum, pageSize, callBack);
    }

    private static void loadByType(String couponType, int queryType, int pageNum, int pageSize, HttpUiCallBack<Data_coupon_coupondetail> callBack) {
        HttpToolAx.urlBase("coupon/coupondetail").get()
                .addQueryParams("couponType", couponType)
                .addQueryParams("queryType", queryType)
                .setPageNum(pageNum)
                .setPageSize(pageSize)
                .send(Data_coupon_coupondetail.class, callBack);
    }

    public static class DataBean {
        public int currPage;
        public List<ResultListBean> resultList;

        public static class ResultListBean {
            public String id;
            public String typeName;
            public double facevalue;
            /**
             * Coupons added (positive) or taken (negative) by this record.
             */
            public int amount;
            /**
             * Coupons left after this record.
             */
            public int remain;
            /**
             * For a transfer, the other member's phone.
             */
            public String remark;
            public String time;
        }
    }
}
