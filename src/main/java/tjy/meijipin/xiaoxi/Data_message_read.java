/*
 * Reports one opened message to message/read, with its id as a query parameter; the class declares
 * no fields beyond those of ParentServerData.
 */
package tjy.meijipin.xiaoxi;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_message_read extends ParentServerData{

    public static void load(String id, HttpUiCallBack<Data_message_read> back){
        HttpToolAx.urlBase("message/read")
                .addQueryParams("id",id)
                .send(Data_message_read.class,back);
    }
}
