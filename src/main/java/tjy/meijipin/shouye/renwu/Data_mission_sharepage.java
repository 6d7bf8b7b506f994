package tjy.meijipin.shouye.renwu;

import tjy.meijipin.shangpin.Data_goods_details;

import dortaro.common.ShareSdkTool;
import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * A share mission: what is left to do, the goods or poster to share, and the share content.
 */
public class Data_mission_sharepage extends ParentServerData {

    public DataBean data;

    public static void load(String missionIssue, HttpUiCallBack<Data_mission_sharepage> callBack) {
        HttpToolAx.urlBase("mission/sharepage").get()
                .addQueryParams("missionIssue", missionIssue)
                .send(Data_mission_sharepage.class, callBack);
    }

    public static class DataBean extends ShareSdkTool.ShareData {
        public ShareMissionBean shareMission = new ShareMissionBean();
        public Data_goods_details.DataBean.GoodsBean goods = new Data_goods_details.DataBean.GoodsBean();

        public static class ShareMissionBean {
            public int shareNeed;
            public String shareAward;
            /**
             * 0 shares the goods, any other value the poster in shareImage.
             */
            public int shareType;
            public String shareImage;
            public String shareTarget;
        }
    }
}
