// Stand-in for the utils.kkutils library (not in the repository); written from the app's callers.
package utils.kkutils.common;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import utils.kkutils.AppTool;

/**
 * Inflates one layout, with the current activity's theme. The count that callers pass is a hint of
 * how many views they will need; every inflate() makes a new view.
 */
public class LayoutInflaterTool {
    final int layoutId;

    LayoutInflaterTool(int layoutId) {
        this.layoutId = layoutId;
    }

    public static LayoutInflaterTool getInflater(int count, int layoutId) {
        return new LayoutInflaterTool(layoutId);
    }

    public View inflate() {
        return LayoutInflater.from(context()).inflate(layoutId, null);
    }

    /** Inflated with parent's layout params, not added to it. */
    public View inflate(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    static Context context() {
        Activity activity = AppTool.currActivity;
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        return AppTool.getApplication();
    }
}
