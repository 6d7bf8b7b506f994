// Stand-in for ShareSDK (cn.sharesdk, not served by any registry); written from the app's callers
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/**
 * WeChat sign-in and chat share; not available here (see Platform).
 */
public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
