package tjy.meijipin.xiaoxi.xiaoxiold;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.http.HttpUiCallBack;

/**
 * Total of my unread messages. Each successful load stores it in total and sends
 * msg_count_change, which redraws the message badges.
 */
public class Data_message_msg_notreadtotal extends ParentServerData {

    /**
     * Same action name as XiaoXiZhongXinFragment.msg_count_change, so the message lists also
     * refresh when the count changes.
     */
    public static String msg_count_change = "msg_count_change";

    public static int total;

    public DataBean data;

    public static void load(final HttpUiCallBack<Data_message_msg_notreadtotal> callBack) {
        HttpToolAx.urlBase("message/msg/notreadtotal").get()
                .send(Data_message_msg_notreadtotal.class, new HttpUiCallBack<Data_message_msg_notreadtotal>() {
                    @Override
                    public void onSuccess(Data_message_msg_notreadtotal data_message_msg_notreadtotal) {
                        if (data_message_msg_notreadtotal.isDataOk()) {
                            total = data_message_msg_notreadtotal.data.total;
                            BroadcastReceiverTool.sendAction(msg_count_change);
                        }
                        if (callBack != null) {
                            callBack.onSuccess(data_message_msg_notreadtotal);
                        }
                    }
                });
    }

    public static class DataBean {
        public int total;
    }
}
