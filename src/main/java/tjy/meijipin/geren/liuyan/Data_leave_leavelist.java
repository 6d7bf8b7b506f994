/*
 * Holds one page of messages from leave/leavelist and issues the paged GET that fills it. The text
 * and image sending classes extend this class, so their replies are read into the same DataBean
 * and resultList.
 */
package tjy.meijipin.geren.liuyan;

import java.util.List;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_leave_leavelist extends ParentServerData {

    public static void load(int pageNum, int pageSize, HttpUiCallBack<Data_leave_leavelist> callBack) {
        HttpToolAx.urlBase("leave/leavelist").
                get().setPageNum(pageNum).setPageSize(pageSize).
                send(Data_leave_leavelist.class, callBack);
    }
    /**
     * currPage and resultList feed LiuYanFragment's PageControl.
     */
    public Data_leave_leavelist.DataBean data;
    public static class DataBean {
        public int currPage;
        public int totalPage;
        public int pageSize;
        public int totalRecord;

        public List<Data_leave_leavelist.DataBean.LiuYanData> resultList;

        public static class LiuYanData {
            public String costomerHeader;
            public String leaveText;
            public String costomerName;
            public String userHeader;
            public String leaveTime;
            public int leaveState;
            /**
             * A non-empty image replaces the text bubble with the picture in LiuYanFragment.
             */
            public String leaveImage;
            /**
             * LiuYanFragment draws 1 as a merchant message on the left and any other value as the
             * user's own message on the right.
             */
            public int leaveTarget;
            public String id;
            public int leaveIsreade;
            public int leaveType;
            public int uuid;
        }
    }
}
