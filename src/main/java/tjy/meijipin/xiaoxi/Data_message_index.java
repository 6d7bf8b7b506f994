/*
 * Fetches the message-center summary from message/index with a GET and passes the parsed
 * Data_message_index to the callback. Each DataBean is one category row, with its latest text,
 * time and unread count.
 */
package tjy.meijipin.xiaoxi;

import java.util.List;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_message_index extends ParentServerData {

    public List<DataBean> data;

    public static void load( HttpUiCallBack<Data_message_index> back){
        HttpToolAx.urlBase("message/index")
                .get()
                .send(Data_message_index.class,back);
    }

    public static class DataBean {
        /**
         * Category code; getXiaoXiType maps it to the list screen and icon.
         */
        public int type;
        public String typeName;
        public String memberMessage;
        public String messageTime;
        public int notReadCount;
    }
}
