/*
 * Sends an uploaded image's file name as the imgUrl query of a GET to leave/leaveimage, and parses
 * the reply in the message-list shape inherited from Data_leave_leavelist.
 */
package tjy.meijipin.geren.liuyan;

import dortaro.http.HttpToolAx;

import utils.kkutils.http.HttpUiCallBack;

public class Data_leave_leaveimage extends Data_leave_leavelist {
    public static void load(String imgUrl, HttpUiCallBack<Data_leave_leaveimage> callBack){
        HttpToolAx.urlBase("leave/leaveimage").
                get()
                .addQueryParams("imgUrl",imgUrl)
                .send(Data_leave_leaveimage.class,callBack);
    }
}
