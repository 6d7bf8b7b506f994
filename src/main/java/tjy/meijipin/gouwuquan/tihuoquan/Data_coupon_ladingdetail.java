/*
 * Fetches one page of pickup-coupon records from coupon/ladingdetail. The rows reuse the
 * shopping-coupon record bean, so amount is signed and remain is the balance after each record.
 */
package tjy.meijipin.gouwuquan.tihuoquan;

import java.util.List;

import tjy.meijipin.gouwuquan.gouwuquan.Data_coupon_coupondetail;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * One page of pickup-coupon records, in the same row shape as the shopping-coupon records.
 */
public class Data_coupon_ladingdetail extends ParentServerData {

    public DataBean data;

    public static void load(int pageNum, int pageSize, HttpUiCallBack<Data_coupon_ladingdetail> callBack) {
        HttpToolAx.urlBase("coupon/ladingdetail").get()
                .setPageNum(pageNum)
                .setPageSize(pageSize)
                .send(Data_coupon_ladingdetail.class, callBack);
    }

    public static class DataBean {
        public int currPage;
        /**
         * With amount -2 and remain 5, the balance before that record was 7.
         */
        public List<Data_coupon_coupondetail.DataBean.ResultListBean> resultList;
    }
}
