/*
 * Asks the server for credentials to upload one video. load sends a GET with a title and file
 * name. The reply's single authInfo carries the request id, the video id, and the upload address
 * and auth.
 */
package tjy.meijipin.youwu.fabu;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_vod_createuploadvideo extends ParentServerData {
        public Data_vod_createuploadvideo.DataBean data;

        public static class DataBean {

                public AuthInfosBean authInfo;

                public static class AuthInfosBean {

                        public String RequestId;
                        public String VideoId;
                        public String UploadAddress;
                        public String UploadAuth;

                }
        }

        /**
         * The query keys "Title" and "FileName" are capitalised, unlike the other requests in this
         * package.
         */
        public static void load(String Title, String fileName, HttpUiCallBack<Data_vod_createuploadvideo> callback) {
                HttpToolAx.urlBase("vod/createuploadvideo").get()
                        .addQueryParams("Title",Title)
                        .addQueryParams("FileName",fileName)
                        .send(Data_vod_createuploadvideo.class,callback);
        }
}
