// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.common;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.UUID;

import utils.kkutils.AppTool;

public class CommonTool {
    /** Shows msg (any text or object) in a short Toast, on the main thread; null shows nothing. */
    public static void showToast(final Object msg) {
        if (msg == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                CharSequence text = msg instanceof CharSequence ? (CharSequence) msg : String.valueOf(msg);
                Toast.makeText(AppTool.getApplication(), text, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    public static int dip2px(float dp) {
        return (int) (dp * AppTool.getApplication().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The screen size in pixels. */
    public static Point getWindowSize() {
        DisplayMetrics dm = AppTool.getApplication().getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /** An id made once for this installation and kept in SharedPreferences. */
    public static String getDeviceId() {
        SharedPreferences sp = AppTool.getApplication().getSharedPreferences("CommonTool", Application.MODE_PRIVATE);
        String id = sp.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("deviceId", id).commit();
        }
        return id;
    }

    /** The app's versionCode. */
    public static int getVersion() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /** The app's versionName. */
    public static String getVersionStr() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    static PackageInfo packageInfo() {
        try {
            Application app = AppTool.getApplication();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (Exception e) {
            LogTool.ex(e);
            return null;
        }
    }

    /** The keyboard pans the window instead of resizing it. */
    public static void setSoftInputAdjustPan(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * The real index of a page in an endless pager: the virtual position beginPosition is item 0,
     * and positions on either side wrap around size items.
     */
    public static int loopPosition(int size, int beginPosition, int position) {
        if (size <= 0) {
            return 0;
        }
        return ((position - beginPosition) % size + size) % size;
    }
}
