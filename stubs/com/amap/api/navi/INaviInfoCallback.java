// Stand-in for AMap navigation (the served navi package bundles its own map copy and needs a device renderer and the vendor's hosts); written from the app's callers.
package com.amap.api.navi;

import android.view.View;

import com.amap.api.navi.model.AMapNaviLocation;

public interface INaviInfoCallback {
    void onInitNaviFailure();

    void onGetNavigationText(String text);

    void onLocationChange(AMapNaviLocation location);

    void onArriveDestination(boolean b);

    void onStartNavi(int type);

    void onCalculateRouteSuccess(int[] routeIds);

    void onCalculateRouteFailure(int code);

    void onStrategyChanged(int strategy);

    void onExitPage(int type);

    void onReCalculateRoute(int type);

    void onArrivedWayPoint(int index);

    void onMapTypeChanged(int type);

    void onNaviDirectionChanged(int direction);

    void onDayAndNightModeChanged(int mode);

    void onBroadcastModeChanged(int mode);

    void onScaleAutoChanged(boolean auto);

    View getCustomNaviView();

    View getCustomNaviBottomView();

    View getCustomMiddleView();
}
