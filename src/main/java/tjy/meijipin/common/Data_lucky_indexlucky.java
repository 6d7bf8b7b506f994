/*
 * One GET to lucky/indexlucky fetches recent winners; the parsed reply goes to the caller's
 * callback.
 */
package tjy.meijipin.common;

import java.util.List;

import tjy.meijipin.shangpin.baokuan.Data_lucky_luckydata;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * Recent lucky-draw winners, shown one after another as a toast.
 */
public class Data_lucky_indexlucky extends ParentServerData {

    /**
     * Entries reuse the winner bean of the lucky-draw data reply, so both screens parse one shape.
     */
    public List<Data_lucky_luckydata.DataBean.ZhongJiangBean> data;

    public static void load(HttpUiCallBack<Data_lucky_indexlucky> callBack) {
        HttpToolAx.urlBase("lucky/indexlucky").get()
                .send(Data_lucky_indexlucky.class, callBack);
    }
}
