// Stand-in for ShareSDK (cn.sharesdk, not served by any registry); written from the app's callers
package cn.sharesdk.framework;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    /**
     * The platform with that NAME, or null for an unknown name.
     */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        }
        return null;
    }
}
