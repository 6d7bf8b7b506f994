/*
 * Fetches the full proxy-payment message for a message id from order/othersdetailpage.
 * DaiFu_FuKuanFragment renders it.
 */
package tjy.meijipin.geren.dingdan.daifu;

import tjy.meijipin.xiaoxi.Data_message_list;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_order_othersdetailpage extends ParentServerData {
    public static void load(String messageId,HttpUiCallBack<Data_order_othersdetailpage> callBack){
        HttpToolAx.urlBase("order/othersdetailpage").addQueryParams("messageId",messageId).send(Data_order_othersdetailpage.class, callBack);
    }
    public DataBean data;
    public static class DataBean{

        /**
         * Uses the same bean type as message list entries, so initDaiFu can render either.
         */
        public Data_message_list.DataBean.MessagesBean.MsgBean  message;
    }
}
