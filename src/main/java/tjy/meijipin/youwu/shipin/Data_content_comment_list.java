/*
 * Requests one page of comments for a content item and maps the response: data holds pagingList,
 * whose resultList carries the top-level comments, each with its own list of replies.
 */
package tjy.meijipin.youwu.shipin;

import java.util.List;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_content_comment_list extends ParentServerData {
    /**
     * Page number and size go through the request builder's paging setters, not as named query
     * parameters.
     */
    public static void load(int pageNum, int pageSize, String contentId, HttpUiCallBack<Data_content_comment_list> httpUiCallBack) {
        HttpToolAx.urlBase("content/comment/list").get()
                .addQueryParams("contentId", contentId)
                .setPageNum(pageNum)
                .setPageSize(pageSize)
                .send(Data_content_comment_list.class, httpUiCallBack);
    }

    public DataBean data;

    public static class DataBean {

        public PagingListBean pagingList;

        public static class PagingListBean {

            public int currPage;
            public int pageSize;
            public int totalRecord;
            public int totalPage;
            public List<ResultListBean> resultList;

            public static class ResultListBean {
                public String id;
                public String contentId;
                /**
                 * CommentListTool compares this by value with RepliesBean.withUuid when it decides
                 * whether to show a reply's target.
                 */
                public int uuid;
                public String headImage;
                public String nickName;
                public String text;
                public String time;
                public int likeTimes;
                public int replyTimes;
                public int isshow;
                public List<RepliesBean> replies;

                public static class RepliesBean {

                    public String id;
                    public String contentId;
                    public String commentId;
                    public int uuid;
                    /**
                     * CommentListTool treats a value above zero as a named target and shows
                     * withNickName beside it; the base fields are shown as the reply's own author.
                     */
                    public int withUuid;

                    public String baseHeadImage;
                    public String baseNickName;

                    public String withHeadImage;
                    public String withNickName;

                    public String text;
                    public String time;
                    public int likeTimes; //: 评论点赞次数;
                    public int isshow;
                }
            }
        }
    }


}
