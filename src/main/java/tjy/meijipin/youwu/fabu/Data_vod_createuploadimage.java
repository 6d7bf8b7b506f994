/*
 * Asks the server for image upload credentials. load sends a GET with the number of images wanted.
 * Each entry of the reply's authInfos list carries a request id, an image id, an upload address
 * and auth, and file and image URLs.
 */
package tjy.meijipin.youwu.fabu;

import java.util.List;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_vod_createuploadimage extends ParentServerData {
        public Data_vod_createuploadimage.DataBean data;

        public static class DataBean {

                public List<AuthInfosBean> authInfos;

                public static class AuthInfosBean {
                        public String RequestId;
                        public String ImageId;
                        public String UploadAddress;
                        public String UploadAuth;
                        public String FileURL;
                        public String ImageURL;
                }
        }

        public static void load(int count, HttpUiCallBack<Data_vod_createuploadimage> callback) {
                HttpToolAx.urlBase("vod/createuploadimage").get()
                        .addQueryParams("count",count)
                        .send(Data_vod_createuploadimage.class,callback);
        }
}
