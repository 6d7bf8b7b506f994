package tjy.meijipin.shouye.renwu.shipinxuexi;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * Submits the quiz answers of a video study mission. code 1 means passed, code 2 failed.
 */
public class Data_mission_completevideo extends ParentServerData {

    public static void load(String missionIssue, String select, HttpUiCallBack<Data_mission_completevideo> callBack) {
        HttpToolAx.urlBase("mission/completevideo")
                .addQueryParams("missionIssue", missionIssue)
                .addQueryParams("select", select)
                .send(Data_mission_completevideo.class, callBack);
    }
}
