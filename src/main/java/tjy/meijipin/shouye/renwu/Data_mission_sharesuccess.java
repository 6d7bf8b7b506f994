/*
 * Reports one completed share of a mission to mission/sharesuccess; the reply carries only its
 * status.
 */
package tjy.meijipin.shouye.renwu;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * Reports one completed share of a share mission.
 */
public class Data_mission_sharesuccess extends ParentServerData {

    /**
     * missionIssue names the mission, as in the mission list; shareTarget is sent as given.
     */
    public static void load(String missionIssue, String shareTarget, HttpUiCallBack<Data_mission_sharesuccess> callBack) {
        HttpToolAx.urlBase("mission/sharesuccess")
                .addQueryParams("missionIssue", missionIssue)
                .addQueryParams("shareTarget", shareTarget)
                .send(Data_mission_sharesuccess.class, callBack);
    }
}
