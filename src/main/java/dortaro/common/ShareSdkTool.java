package dortaro.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.io.Serializable;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import utils.kkutils.common.CommonTool;
import utils.kkutils.common.StringTool;

/**
 * Sharing and sign-in through ShareSDK. The server describes a share in a ShareBean, which the
 * replies that can be shared carry as ShareData.shareBean.
 */
public class ShareSdkTool {

    /**
     * Base of the replies that carry a share (goods, store, mission, lucky draw, 趣购 round).
     */
    public static class ShareData implements Serializable {
        public ShareBean shareBean;
    }

    /**
     * What is shared: a web page (url) with its title, text and picture.
     */
    public static class ShareBean implements Serializable {
        public String title;
        public String content;
        public String imageUrl;
        public String url;
    }

    /**
     * Shares shareBean to the platform with that NAME; an empty platform lets the user choose
     * between WeChat friends and Moments. listener may be null.
     */
    public static void showShare(Context context, String platform, final ShareBean shareBean, final PlatformActionListener listener) {
        if (shareBean == null) {
            return;
        }
        if (StringTool.notEmpty(platform)) {
            share(platform, shareBean, listener);
            return;
        }
        final String[] names = {Wechat.NAME, WechatMoments.NAME};
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(new String[]{"微信好友", "微信朋友圈"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(names[which], shareBean, listener);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    static void share(String platformName, ShareBean shareBean, PlatformActionListener listener) {
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform == null) {
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(shareBean.title);
        params.setText(shareBean.content);
        params.setImageUrl(shareBean.imageUrl);
        params.setUrl(shareBean.url);
        // Without a page address only the picture is shared.
        params.setShareType(StringTool.isEmpty(shareBean.url) ? Platform.SHARE_IMAGE : Platform.SHARE_WEBPAGE);
        platform.setPlatformActionListener(new ToastListener(listener, "分享成功", "分享失败"));
        platform.share(params);
    }

    /**
     * Signs in with the platform with that NAME; the account comes to listener.onComplete
     * (platform.getDb()).
     */
    public static void loginByOther(String platformName, PlatformActionListener listener) {
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform == null) {
            return;
        }
        platform.setPlatformActionListener(new ToastListener(listener, null, "登录失败"));
        platform.showUser(null);
    }

    /**
     * Tells the user how it went, then hands the result on.
     */
    static class ToastListener implements PlatformActionListener {
        final PlatformActionListener listener;
        final String okText;
        final String errorText;

        ToastListener(PlatformActionListener listener, String okText, String errorText) {
            this.listener = listener;
            this.okText = okText;
            this.errorText = errorText;
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            if (okText != null) {
                CommonTool.showToast(okText);
            }
            if (listener != null) {
                listener.onComplete(platform, action, res);
            }
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            CommonTool.showToast(errorText);
            if (listener != null) {
                listener.onError(platform, action, t);
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            if (listener != null) {
                listener.onCancel(platform, action);
            }
        }
    }
}
