package tjy.meijipin.shouye.renwu.shipinxuexi;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * A video study mission: the video to watch, how long, and whether the quiz may be taken.
 */
public class Data_mission_videopage extends ParentServerData {

    public DataBean data;

    public static void load(String missionIssue, HttpUiCallBack<Data_mission_videopage> callBack) {
        HttpToolAx.urlBase("mission/videopage").get()
                .addQueryParams("missionIssue", missionIssue)
                .send(Data_mission_videopage.class, callBack);
    }

    public static class DataBean {
        public VideoMissionBean videoMission = new VideoMissionBean();
        /**
         * 1 when the quiz may be taken; otherwise missionExecuteDesc says why not.
         */
        public int missionExecute;
        public String missionExecuteDesc;

        public static class VideoMissionBean {
            public String missionVideoUrl;
            public String missionDesc;
            /**
             * Seconds to watch before the quiz opens; the screen counts it down.
             */
            public int missionSeconds;
        }
    }
}
