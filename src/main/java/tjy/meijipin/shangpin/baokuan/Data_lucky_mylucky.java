/*
 * Requests lucky/mylucky for one issue. luckyResult nests lists, and the inner lists hold
 * ZhongJiangBean entries from Data_lucky_luckydata, so readers walk two levels.
 */
package tjy.meijipin.shangpin.baokuan;

import java.util.List;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * The member's draw codes in one issue, grouped by order.
 */
public class Data_lucky_mylucky extends ParentServerData {

    public DataBean data;

    public static void load(String issue, HttpUiCallBack<Data_lucky_mylucky> callBack) {
        HttpToolAx.urlBase("lucky/mylucky").get()
                .addQueryParams("issue", issue)
                .send(Data_lucky_mylucky.class, callBack);
    }

    public static class DataBean {
        public List<List<Data_lucky_luckydata.DataBean.ZhongJiangBean>> luckyResult;
    }
}
