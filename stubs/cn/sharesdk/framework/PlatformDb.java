// Stand-in for ShareSDK (cn.sharesdk, not served by any registry); written from the app's callers
package cn.sharesdk.framework;

/**
 * The signed-in account of a platform. Sign-in is not available here, so it stays empty.
 */
public class PlatformDb {
    String userId;
    String userName;
    String userIcon;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
