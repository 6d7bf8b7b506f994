// Stand-in for ShareSDK (cn.sharesdk, not served by any registry); written from the app's callers
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/**
 * Share to WeChat Moments; not available here (see Platform).
 */
public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
