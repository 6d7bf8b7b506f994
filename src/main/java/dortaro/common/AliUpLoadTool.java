package dortaro.common;

import java.io.File;
import java.net.Proxy;
import java.util.List;

import tjy.meijipin.youwu.fabu.Data_vod_createuploadimage;
import tjy.meijipin.youwu.fabu.Data_vod_createuploadvideo;

import dortaro.parent.ParentActivity;
import dortaro.parent.ParentServerData;

import utils.kkutils.common.CollectionsTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.http.HttpRequest;
import utils.kkutils.http.HttpUiCallBack;

/**
 * Uploads the media of a post or a review. The server first hands out one upload address per
 * file (vod/createuploadimage, vod/createuploadvideo); each file is then sent to its address.
 * A waiting dialog shows from the start; it is closed here on a failure, and by the caller once
 * it has published what was uploaded.
 */
public class AliUpLoadTool {

    public interface OnUpLoadListener {
        /**
         * Called once per file that was uploaded, on the main thread.
         */
        void onUploadSucceed(MyUpLoadInfo info);
    }

    public static class MyUpLoadInfo {
        /**
         * The local file that was uploaded.
         */
        public String filePath;
        /**
         * Where the server keeps it.
         */
        public String url;
        /**
         * The server's id of an uploaded video (videos only).
         */
        public String videoId;

        /**
         * The addresses of the uploaded files, comma-separated, in the order of filePaths (the
         * uploads may finish in any order).
         */
        public static String getUrlList(List<String> filePaths, List<MyUpLoadInfo> infos) {
            StringBuilder urls = new StringBuilder();
            for (String filePath : filePaths) {
                for (MyUpLoadInfo info : infos) {
                    if (filePath.equals(info.filePath)) {
                        if (urls.length() > 0) {
                            urls.append(",");
                        }
                        urls.append(info.url);
                        break;
                    }
                }
            }
            return urls.toString();
        }
    }

    /**
     * Uploads the images; listener hears of each one that succeeded.
     */
    public static void uploadImgToServer(final OnUpLoadListener listener, final String... filePaths) {
        ParentActivity.showWaitingDialogStac("上传中");
        Data_vod_createuploadimage.load(filePaths.length, new HttpUiCallBack<Data_vod_createuploadimage>() {
            @Override
            public void onSuccess(Data_vod_createuploadimage data) {
                if (!data.isDataOkAndToast()) {
                    ParentActivity.hideWaitingDialogStac();
                    return;
                }
                List<Data_vod_createuploadimage.DataBean.AuthInfosBean> authInfos = data.data == null ? null : data.data.authInfos;
                if (CollectionsTool.isEmptyList(authInfos) || authInfos.size() < filePaths.length) {
                    fail("上传失败");
                    return;
                }
                for (int i = 0; i < filePaths.length; i++) {
                    Data_vod_createuploadimage.DataBean.AuthInfosBean authInfo = authInfos.get(i);
                    MyUpLoadInfo info = new MyUpLoadInfo();
                    info.filePath = filePaths[i];
                    info.url = authInfo.ImageURL;
                    upload(info, authInfo.UploadAddress, authInfo.UploadAuth, listener);
                }
            }
        });
    }

    /**
     * Uploads one video; listener gets its videoId, which the server publishes.
     */
    public static void uploadVideoToServer(final OnUpLoadListener listener, final String filePath) {
        ParentActivity.showWaitingDialogStac("上传中");
        String fileName = new File(filePath).getName();
        Data_vod_createuploadvideo.load(fileName, fileName, new HttpUiCallBack<Data_vod_createuploadvideo>() {
            @Override
            public void onSuccess(Data_vod_createuploadvideo data) {
                if (!data.isDataOkAndToast()) {
                    ParentActivity.hideWaitingDialogStac();
                    return;
                }
                if (data.data == null || data.data.authInfo == null) {
                    fail("上传失败");
                    return;
                }
                MyUpLoadInfo info = new MyUpLoadInfo();
                info.filePath = filePath;
                info.videoId = data.data.authInfo.VideoId;
                upload(info, data.data.authInfo.UploadAddress, data.data.authInfo.UploadAuth, listener);
            }
        });
    }

    /**
     * Sends the file (multipart, with its upload auth) to the address the server gave for it.
     */
    static void upload(final MyUpLoadInfo info, String uploadAddress, String uploadAuth, final OnUpLoadListener listener) {
        HttpRequest request = new HttpRequest();
        request.proxy = Proxy.NO_PROXY;
        request.setUrlStr(uploadAddress)
                .addQueryParams("UploadAuth", uploadAuth)
                .addQueryParams("file", new File(info.filePath))
                .post()
                .send(UpLoadReply.class, new HttpUiCallBack<UpLoadReply>() {
                    @Override
                    public void onSuccess(UpLoadReply reply) {
                        if (!reply.isDataOk()) {
                            fail(StringTool.isEmpty(reply.msg) ? "上传失败" : reply.msg);
                            return;
                        }
                        if (StringTool.isEmpty(info.url) && reply.data != null) {
                            info.url = reply.data.url;
                        }
                        if (listener != null) {
                            listener.onUploadSucceed(info);
                        }
                    }
                });
    }

    static void fail(String msg) {
        ParentActivity.hideWaitingDialogStac();
        CommonTool.showToast(msg);
    }

    /**
     * The upload address's answer: where the file is now kept.
     */
    public static class UpLoadReply extends ParentServerData {
        public DataBean data;

        public static class DataBean {
            public String url;
        }
    }
}
