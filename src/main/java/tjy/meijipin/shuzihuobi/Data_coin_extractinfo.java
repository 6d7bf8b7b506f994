/*
 * Loads what a withdrawal of one coin code needs: the wallet balance and the extract settings.
 */
package tjy.meijipin.shuzihuobi;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * Balance, fee and withdrawal limits for one coin.
 */
public class Data_coin_extractinfo extends ParentServerData {

    public DataBean data;

    public static void load(String code, HttpUiCallBack<Data_coin_extractinfo> callBack) {
        HttpToolAx.urlBase("coin/extractinfo").get()
                .addQueryParams("code", code)
                .send(Data_coin_extractinfo.class, callBack);
    }

    public static class DataBean {
        /**
         * coinWallet and extract have no initializer, so they stay null if the reply leaves them
         * out.
         */
        public CoinWalletBean coinWallet;
        public ExtractBean extract;

        public static class CoinWalletBean {
            public double remain;
        }

        public static class ExtractBean {
            /**
             * Shown as it comes, e.g. "0.001".
             */
            public String coinFee;
            /**
             * These arrive as numbers, while Data_coin_extract takes the amount as a String, so
             * parse the input before comparing it with them.
             */
            public double min;
            public double max;
        }
    }
}
