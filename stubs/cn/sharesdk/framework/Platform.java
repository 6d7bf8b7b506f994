// Stand-in for ShareSDK (cn.sharesdk, not served by any registry); written from the app's callers
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

/**
 * Sign-in and share are outside services (the platform's app and servers) and are not available
 * here: authorize, showUser and share report that through the listener's onError, never success.
 */
public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    final String name;
    final PlatformDb db = new PlatformDb();
    PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        notAvailable(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        // The account is ignored and no user data reaches the db; in ShareSDK this fetches that
        // account's profile and reports it through onComplete.
        notAvailable(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        notAvailable(ACTION_SHARE);
    }

    void notAvailable(final int action) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, action, new UnsupportedOperationException(name + " sign-in and share are not available here"));
            }
        });
    }

    public static class ShareParams {
        String title;
        String text;
        String imageUrl;
        String imagePath;
        String url;
        int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * One of Platform.SHARE_*.
         */
        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
