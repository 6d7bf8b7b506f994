package tjy.meijipin.geren.zhuanpan;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * Spins the wheel once; the prize is then pending in lottery/index.
 */
public class Data_lottery_lotterydraw extends ParentServerData {

    public DataBean data;

    public static void load(HttpUiCallBack<Data_lottery_lotterydraw> callBack) {
        HttpToolAx.urlBase("lottery/lotterydraw")
                .send(Data_lottery_lotterydraw.class, callBack);
    }

    public static class DataBean {
        /**
         * Index (0-9) of the slot won in lotteryPrizeList.
         */
        public int resultLottery;
    }
}
