package tjy.meijipin.gouwuquan.choujiang;

import dortaro.common.ShareSdkTool;
import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * The member's own state in one round, plus the invite share data.
 */
public class Data_active_queryinfo extends ParentServerData {

    public DataBean data;

    public static void load(String issue, HttpUiCallBack<Data_active_queryinfo> callBack) {
        HttpToolAx.urlBase("active/queryinfo").get()
                .addQueryParams("issue", issue)
                .send(Data_active_queryinfo.class, callBack);
    }

    public static class DataBean extends ShareSdkTool.ShareData {
        public QuGouBaseInfoBean baseInfo;

        public static class QuGouBaseInfoBean {
            /**
             * Entries the member placed in this round.
             */
            public String count;
            /**
             * Shopping coupons the member has left.
             */
            public int remain;
        }
    }
}
