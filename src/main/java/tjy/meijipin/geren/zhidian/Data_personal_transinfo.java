package tjy.meijipin.geren.zhidian;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * My 支点 balance, its cash-out ratio and the tax rate taken on cashing out.
 */
public class Data_personal_transinfo extends ParentServerData {

    public DataBean data;

    public static void load(HttpUiCallBack<Data_personal_transinfo> callBack) {
        HttpToolAx.urlBase("personal/transinfo").get()
                .send(Data_personal_transinfo.class, callBack);
    }

    public static class DataBean {
        public double remain;
        public String proportion;
        /**
         * A fraction: 0.05 is 5%.
         */
        public double swalletFee;
    }
}
