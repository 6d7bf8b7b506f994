// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Colours the status bar of an activity's window and picks light or dark icons for it. */
public class StatusBarTool {

    /** A transparent status bar with the content drawn under it. */
    public static void setStatusBarTouMing(Activity activity) {
        setStatusBarColor(activity, Color.TRANSPARENT, false, true);
    }

    /** A status bar of color, with dark icons when the colour is light. */
    public static void setStatusBarColor(Activity activity, int color) {
        setStatusBarColor(activity, color, isLight(color), false);
    }

    /**
     * @param darkIcons      dark status bar icons (for a light bar)
     * @param layoutUnderBar the content starts at the top of the screen, under the status bar
     */
    public static void setStatusBarColor(Activity activity, int color, boolean darkIcons, boolean layoutUnderBar) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (layoutUnderBar) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (darkIcons) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decorView.setSystemUiVisibility(flags);
    }

    static boolean isLight(int color) {
        if (Color.alpha(color) < 128) {
            return false;
        }
        int luminance = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        return luminance > 160;
    }
}
