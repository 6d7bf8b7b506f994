/*
 * Fetches the member's deposit address for one coin code from coin/rechargeinfo.
 */
package tjy.meijipin.shuzihuobi;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * The member's deposit address for one coin.
 */
public class Data_coin_rechargeinfo extends ParentServerData {

    public DataBean data;

    public static void load(String code, HttpUiCallBack<Data_coin_rechargeinfo> callBack) {
        HttpToolAx.urlBase("coin/rechargeinfo").get()
                .addQueryParams("code", code)
                .send(Data_coin_rechargeinfo.class, callBack);
    }

    public static class DataBean {
        /**
         * coinWallet has no initializer and stays null when the reply has none, so read address
         * only after isDataOk.
         */
        public CoinWalletBean coinWallet;

        public static class CoinWalletBean {
            public String address;
        }
    }
}
