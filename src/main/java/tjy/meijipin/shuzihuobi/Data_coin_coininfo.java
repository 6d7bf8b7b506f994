package tjy.meijipin.shuzihuobi;

import java.util.List;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * Every coin in the member's digital wallet, in one list (no paging).
 */
public class Data_coin_coininfo extends ParentServerData {

    public List<Coin> data;

    public static void load(HttpUiCallBack<Data_coin_coininfo> callBack) {
        HttpToolAx.urlBase("coin/coininfo").get()
                .send(Data_coin_coininfo.class, callBack);
    }

    public static class Coin {
        public String code;
        public String coinIcon;
        public double remain;
        /**
         * Value of the balance in CNY.
         */
        public double coinPriceCNY;
    }
}
