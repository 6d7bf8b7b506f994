/*
 * Sends a GET to "content/comment/like" with the like type, author uuid and liked item id as query
 * parameters. The parsed reply, whose data holds likeState, goes to the caller's callback.
 */
package tjy.meijipin.youwu;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_content_comment_like extends ParentServerData {
        public Data_content_comment_like.DataBean data;

        public static class DataBean {

                public boolean likeState;


        }

        public static void load(int likeType, String autherUuid, String likeId, HttpUiCallBack<Data_content_comment_like> callback) {
                HttpToolAx.urlBase("content/comment/like").get()
                        .addQueryParams("likeType",likeType)
                        .addQueryParams("autherUuid",autherUuid)
                        .addQueryParams("likeId",likeId)
                        .send(Data_content_comment_like.class,callback);
        }
}
