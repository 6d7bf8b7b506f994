package tjy.meijipin.geren.tangguo;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * The member's candy totals and the candy waiting to be collected, split into equal parts.
 */
public class Data_candy_candy_info extends ParentServerData {

    public DataBean data;

    public static void load(HttpUiCallBack<Data_candy_candy_info> callBack) {
        HttpToolAx.urlBase("candy/candy/info").get()
                .send(Data_candy_candy_info.class, callBack);
    }

    public static class DataBean {
        public MemberCandyBean memberCandy;
        /**
         * Number of parts waiting to be collected, each worth partAmount.
         */
        public int part;
        /**
         * Kept a double: the screen tags each part with it and casts the tag back to double.
         */
        public double partAmount;

        public static class MemberCandyBean {
            public double total;
            public double remain;
            public double lock;
            /**
             * Candy still being released to the member; 0 means there is none.
             */
            public double release;
        }
    }
}
