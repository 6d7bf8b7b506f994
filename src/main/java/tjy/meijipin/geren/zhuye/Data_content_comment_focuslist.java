/*
 * Loads one page of a follow list by GET from content/comment/focuslist; the boolean guanzhu picks
 * which list, mapped onto the type parameter.
 */
package tjy.meijipin.geren.zhuye;

import java.util.List;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

/**
 * One page of the users I follow (type 0) or of my fans (type 1).
 */
public class Data_content_comment_focuslist extends ParentServerData {

    public DataBean data;

    public static void load(boolean guanzhu, int pageNum, int pageSize, HttpUiCallBack<Data_content_comment_focuslist> callBack) {
        // true sends type 0 and false sends type 1; for example load(false, 2, 20, cb) asks for
        // page 2 of my fans with 20 per page.
        HttpToolAx.urlBase("content/comment/focuslist").get()
                .addQueryParams("type", guanzhu ? 0 : 1)
                .setPageNum(pageNum)
                .setPageSize(pageSize)
                .send(Data_content_comment_focuslist.class, callBack);
    }

    public static class DataBean {
        public int currPage;
        public int pageSize;
        public int totalPage;
        public int totalRecord;
        public List<GuanZhuBean> resultList;

        public static class GuanZhuBean {
            /**
             * This uuid is what GuanZhuTool.initGuanZhu takes to follow or unfollow the user in a
             * row.
             */
            public String uuid;
            public String headImg;
            public String nickName;
            public String sign;
            /**
             * Whether I follow this user.
             */
            public boolean focusState;
        }
    }
}
