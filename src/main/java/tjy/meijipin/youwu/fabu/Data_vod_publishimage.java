/*
 * Publishes a picture-text post. load sends the image urls, text, category, relation type and
 * serial, and keywords to "vod/publishimage", then passes the server reply to the callback.
 */
package tjy.meijipin.youwu.fabu;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

//发布图片
public class Data_vod_publishimage extends ParentServerData {

        public static void load(String media,String desc, String categoryId, int relationType, String relationSerial, String keywords,  HttpUiCallBack<Data_vod_publishimage> callback) {

                // No get() precedes the parameters here, so the request uses HttpToolAx's default
                // method.
                HttpToolAx.urlBase("vod/publishimage")
                        .addQueryParams("urls", media)//图片url
                        .addQueryParams("text", desc)//图集内容
                        .addQueryParams("categoryId", categoryId)//分类ID
                        .addQueryParams("relationType", relationType)//关联类型1:关联店铺2:关联商品
                        .addQueryParams("relationSerial", relationSerial)//关联编码
                        .addQueryParams("keywords", keywords)//标签
                        .send(Data_vod_publishimage.class, callback);
        }
}
