/*
 * Publishes a video post. load sends the video id, text, category, relation type and serial, and
 * keywords to "vod/publishvod", then passes the server reply to the callback.
 */
package tjy.meijipin.youwu.fabu;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

//发布视频
public class Data_vod_publishvod extends ParentServerData {

        public static void load(String videoId,String desc, String categoryId, int relationType, String relationSerial, String keywords,  HttpUiCallBack<Data_vod_publishvod> callback) {

                // Like the image publish call, this adds parameters without get(), so HttpToolAx's
                // default method applies.
                HttpToolAx.urlBase("vod/publishvod")
                        .addQueryParams("videoId", videoId)//视频id
                        .addQueryParams("text", desc)//内容
                        .addQueryParams("categoryId", categoryId)//分类ID
                        .addQueryParams("relationType", relationType)//关联类型1:关联店铺2:关联商品
                        .addQueryParams("relationSerial", relationSerial)//关联编码
                        .addQueryParams("keywords", keywords)//标签
                        .send(Data_vod_publishvod.class, callback);
        }
}
