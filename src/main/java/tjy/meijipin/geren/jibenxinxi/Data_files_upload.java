/*
 * Uploads one image file with an imgType to "files/upload" and parses the reply, whose fileName is
 * later sent to the profile update call.
 */
package tjy.meijipin.geren.jibenxinxi;

import java.io.File;

import dortaro.http.HttpToolAx;
import dortaro.parent.ParentServerData;

import utils.kkutils.http.HttpUiCallBack;

public class Data_files_upload extends ParentServerData {

    public DataBean data;

    /**
     * The File object is passed as a query parameter; the result arrives through back.
     */
    public static void load(int imgType, File file, HttpUiCallBack<Data_files_upload> back) {
        HttpToolAx.urlBase("files/upload").addQueryParams("imgType", imgType).addQueryParams("file", file).send(Data_files_upload.class, back);
    }

    public static class DataBean {
        public String fileName;
    }
}
