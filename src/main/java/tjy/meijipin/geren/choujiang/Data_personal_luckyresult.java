package tjy.meijipin.geren.choujiang;

import java.util.ArrayList;
import java.util.List;

import tjy.meijipin.shangpin.baokuan.Data_lucky_luckydata;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * My lucky-draw results, one group per issue, and the total won.
 */
public class Data_personal_luckyresult extends ParentServerData {

    public DataBean data;

    public static void load(HttpUiCallBack<Data_personal_luckyresult> callBack) {
        HttpToolAx.urlBase("personal/luckyresult").get()
                .send(Data_personal_luckyresult.class, callBack);
    }

    public static class DataBean {
        public double bonusTotal;
        /**
         * Each inner list is one issue and holds at least one entry.
         */
        public List<List<Data_lucky_luckydata.DataBean.ZhongJiangBean>> luckyResult = new ArrayList<>();
    }
}
