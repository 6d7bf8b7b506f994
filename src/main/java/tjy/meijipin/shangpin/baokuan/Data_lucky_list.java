/*
 * Fetches one page of lucky-draw issues from lucky/list. Each row is the same LuckyGoodsBean that
 * Data_lucky_detail returns, so state, getStateString and the grade fields read the same in the
 * list and in the detail.
 */
package tjy.meijipin.shangpin.baokuan;

import java.util.List;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * One page of lucky-draw issues.
 */
public class Data_lucky_list extends ParentServerData {

    public DataBean data;

    public static void load(int pageNum, int pageSize, HttpUiCallBack<Data_lucky_list> callBack) {
        HttpToolAx.urlBase("lucky/list").get()
                .setPageNum(pageNum)
                .setPageSize(pageSize)
                .send(Data_lucky_list.class, callBack);
    }

    public static class DataBean {
        public int currPage;
        public List<Data_lucky_detail.LuckyGoodsBean> resultList;
    }
}
