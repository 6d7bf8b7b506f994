/*
 * Loads one page of the member's super discount coupons with a GET to
 * superdiscount/superdiscountdetail, paged by pageNum and pageSize. Rows reuse the super shopping
 * coupon bean from Data_coupon_index, so the same row code can show both kinds.
 */
package tjy.meijipin.youhuiquan.youhuiquan_chaoji;

import java.util.List;

import tjy.meijipin.gouwuquan.Data_coupon_index.DataBean.SuperCouponsBean;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * One page of the member's super discount coupons, in the same row shape as super shopping
 * coupons.
 */
public class Data_superdiscount_superdiscountdetail extends ParentServerData {

    public DataBean data;

    public static void load(int pageNum, int pageSize, HttpUiCallBack<Data_superdiscount_superdiscountdetail> callBack) {
        HttpToolAx.urlBase("superdiscount/superdiscountdetail").get()
                .setPageNum(pageNum)
                .setPageSize(pageSize)
                .send(Data_superdiscount_superdiscountdetail.class, callBack);
    }

    public static class DataBean {
        /**
         * The page number as the reply reports it, which is kept apart from the pageNum sent in
         * the request.
         */
        public int currPage;
        public List<SuperCouponsBean> resultList;
    }
}
