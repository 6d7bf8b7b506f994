/*
 * Fetches one page of missions from mission/missiondata, together with my heat total in tRemain.
 */
package tjy.meijipin.shouye.renwu;

import java.util.List;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * My heat total and one page of missions.
 */
public class Data_mission_missiondata extends ParentServerData {

    public DataBean data;

    public static void load(int pageNum, int pageSize, HttpUiCallBack<Data_mission_missiondata> callBack) {
        HttpToolAx.urlBase("mission/missiondata").get()
                .setPageNum(pageNum)
                .setPageSize(pageSize)
                .send(Data_mission_missiondata.class, callBack);
    }

    public static class DataBean {
        public double tRemain;
        /**
         * MissionList is created up front, so its page counts read as 0 before a reply fills them;
         * its resultList stays null until then.
         */
        public MissionListBean MissionList = new MissionListBean();

        public static class MissionListBean {
            public int currPage;
            public int pageSize;
            public int totalPage;
            public int totalRecord;
            public List<ResultListBean> resultList;

            public static class ResultListBean {
                /**
                 * missionIssue is the key that the sharepage, sharesuccess, videopage,
                 * evaluationpage and completevideo requests send to name this mission.
                 */
                public String missionIssue;
                public String missionName;
                public String missionImage;
                public double missionAward;
                /**
                 * 0 share mission, 1 video study mission.
                 */
                public int missionType;
                /**
                 * 1 when done.
                 */
                public int missionState;
            }
        }
    }
}
