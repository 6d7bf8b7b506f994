/*
 * Asks the server once per process for the latest version and, when the reply is valid, hands it
 * to Version.checkUpDate on the current activity.
 */
package tjy.meijipin.common;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.AppTool;
import utils.kkutils.http.HttpUiCallBack;
import utils.kkutils.update.Version;

public class Data_api_queryversion extends ParentServerData {

    public Version data;
    public static boolean hasChecked;

    public static void load(final HttpUiCallBack<Data_api_queryversion> httpUiCallBack) {
        // hasChecked is set before the request goes out, so any later call returns at once, even
        // if the first request is still running or has failed.
        if (hasChecked) {
            return;
        }
        hasChecked = true;
        HttpToolAx.urlBase("queryversion").get().send(Data_api_queryversion.class, new HttpUiCallBack<Data_api_queryversion>() {
            @Override
            public void onSuccess(final Data_api_queryversion data_api_queryversion) {
                if (data_api_queryversion.isDataOkAndToast()) {
                    // isHtml is forced to "1" on every valid reply before the update check sees
                    // it.
                    data_api_queryversion.data.isHtml = "1";
                    Version.checkUpDate(AppTool.currActivity, data_api_queryversion.data);
                }
            }
        });
    }
}
