package tjy.meijipin.shouye;

import java.util.ArrayList;
import java.util.List;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * The latest notices for the home page ticker, and an unread notice for me to show as a dialog.
 */
public class Data_message_notice_top5 extends ParentServerData {

    public DataBean data = new DataBean();

    public static void load(HttpUiCallBack<Data_message_notice_top5> callBack) {
        HttpToolAx.urlBase("message/notice/top5").get()
                .send(Data_message_notice_top5.class, callBack);
    }

    public static class DataBean {
        public List<NoticesBean> notices = new ArrayList<>();
        /**
         * Null when there is nothing to show.
         */
        public NoticesBean memberNotice;

        public static class NoticesBean {
            public String id;
            public String title;
            public String text;
        }
    }
}
