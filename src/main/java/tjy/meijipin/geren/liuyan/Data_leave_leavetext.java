/*
 * Sends a message as the text query parameter of a GET to leave/leavetext, and reads the reply in
 * the inherited message-list shape.
 */
package tjy.meijipin.geren.liuyan;

import dortaro.http.HttpToolAx;

import utils.kkutils.http.HttpUiCallBack;

public class Data_leave_leavetext extends Data_leave_leavelist {
    public static void load(String text, HttpUiCallBack<Data_leave_leavetext> callBack){
        HttpToolAx.urlBase("leave/leavetext").
                get()
                .addQueryParams("text",text)
                .send(Data_leave_leavetext.class,callBack);
    }
}
