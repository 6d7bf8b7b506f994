// Stand-in for AMap navigation (the served navi package bundles its own map copy and needs a device renderer and the vendor's hosts); written from the app's callers.
package com.amap.api.navi;

import android.content.Context;

import utils.kkutils.common.CommonTool;

/** Turn-by-turn navigation is a device part: here the route page only says so and reports the failure. */
public class AmapNaviPage {
    static final AmapNaviPage instance = new AmapNaviPage();

    public static AmapNaviPage getInstance() {
        return instance;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        CommonTool.showToast("导航不可用：" + (params.end == null ? "" : params.end.getName()));
        if (callback != null) callback.onInitNaviFailure();
    }
}
