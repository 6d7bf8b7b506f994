/*
 * One GET to lottery/lotterydetails returns a page of the member's wheel prizes as the
 * MemberLotteryDetail bean the wheel index uses, so getDes and the claim state work on both.
 */
package tjy.meijipin.geren.zhuanpan;

import java.util.List;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * One page of the member's wheel prizes.
 */
public class Data_lottery_lotterydetails extends ParentServerData {

    public DataBean data;

    public static void load(int pageNum, int pageSize, HttpUiCallBack<Data_lottery_lotterydetails> callBack) {
        HttpToolAx.urlBase("lottery/lotterydetails").get()
                .setPageNum(pageNum)
                .setPageSize(pageSize)
                .send(Data_lottery_lotterydetails.class, callBack);
    }

    public static class DataBean {
        public int currPage;
        /**
         * Null when the reply omits it.
         */
        public List<Data_lottery_index.DataBean.MemberLotteryDetail> resultList;
    }
}
