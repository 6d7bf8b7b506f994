/*
 * Fetches one page of super coupons from coupon/supercoupon. Each row reuses the home screen's
 * SuperCouponsBean, so the same state codes apply, and Data_coupon_index.getList can split this
 * page into tabs.
 */
package tjy.meijipin.gouwuquan;

import java.util.List;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * One page of the member's super shopping coupons, in every state.
 */
public class Data_coupon_supercoupon extends ParentServerData {

    public DataBean data;

    public static void load(int pageNum, int pageSize, HttpUiCallBack<Data_coupon_supercoupon> callBack) {
        // Paging goes through the request's own setPageNum and setPageSize, not through
        // addQueryParams.
        HttpToolAx.urlBase("coupon/supercoupon").get()
                .setPageNum(pageNum)
                .setPageSize(pageSize)
                .send(Data_coupon_supercoupon.class, callBack);
    }

    public static class DataBean {
        public int currPage;
        public List<Data_coupon_index.DataBean.SuperCouponsBean> resultList;
    }
}
