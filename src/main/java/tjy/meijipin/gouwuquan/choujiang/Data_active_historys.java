/*
 * Fetches one page of past 趣购 rounds from active/historys. Each row is the websocket's
 * ActiveDetailBean, which is Serializable, so a row can be put into a Bundle as it is.
 */
package tjy.meijipin.gouwuquan.choujiang;

import java.util.List;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * One page of past rounds, newest first.
 */
public class Data_active_historys extends ParentServerData {

    public DataBean data;

    public static void load(int pageNum, int pageSize, HttpUiCallBack<Data_active_historys> callBack) {
        HttpToolAx.urlBase("active/historys").get()
                .setPageNum(pageNum)
                .setPageSize(pageSize)
                .send(Data_active_historys.class, callBack);
    }

    public static class DataBean {
        public int currPage;
        /**
         * The same bean as Data_active_detail.DataBean.active.
         */
        public List<QuGouMsgData.DataBean.ContentBean.ActiveDetailBean> resultList;
    }
}
