package tjy.meijipin.geren.shimingrenzheng;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * Submits advanced verification with the file name of the uploaded video.
 */
public class Data_personal_realnamehigh extends ParentServerData {

    public static void load(String video, HttpUiCallBack<Data_personal_realnamehigh> callBack) {
        HttpToolAx.urlBase("personal/realnamehigh")
                .addQueryParams("video", video)
                .send(Data_personal_realnamehigh.class, callBack);
    }
}
