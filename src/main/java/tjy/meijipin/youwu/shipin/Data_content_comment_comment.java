/*
 * Posts a top-level comment by sending a GET to content/comment/comment, with the content id,
 * author uuid and text as query parameters; the response is parsed into this class and handed to
 * the callback.
 */
package tjy.meijipin.youwu.shipin;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_content_comment_comment extends ParentServerData {

    public static void load(String contentId, String autherUuid, String text, HttpUiCallBack<Data_content_comment_comment> httpUiCallBack){
        HttpToolAx.urlBase("content/comment/comment").get()
                .addQueryParams("contentId", contentId)
                .addQueryParams("autherUuid", autherUuid)
                .addQueryParams("text", text)
        .send(Data_content_comment_comment.class, httpUiCallBack);
    }
}
