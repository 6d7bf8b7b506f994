/*
 * Posts a reply under an existing comment by sending a GET to content/comment/replycomment and
 * passes the parsed response to the callback.
 */
package tjy.meijipin.youwu.shipin;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_content_comment_replycomment extends ParentServerData {
    /**
     * withUuid arrives already as a string; CommentListTool builds it by appending "" to the
     * stored uuid.
     */
    public static void load(String contentId, String commentId, String withUuid, String text, HttpUiCallBack<Data_content_comment_replycomment> httpUiCallBack) {
        HttpToolAx.urlBase("content/comment/replycomment").get()
                .addQueryParams("contentId", contentId)
                .addQueryParams("commentId", commentId)
                .addQueryParams("withUuid", withUuid)
                .addQueryParams("text", text)
                .send(Data_content_comment_replycomment.class, httpUiCallBack);
    }

}
