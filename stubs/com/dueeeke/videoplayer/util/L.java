// Stand-in for DKPlayer (com.dueeeke, not served by any registry); written from the app's callers
package com.dueeeke.videoplayer.util;

import android.util.Log;

public class L {
    private static final String TAG = "VideoPlayer";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
