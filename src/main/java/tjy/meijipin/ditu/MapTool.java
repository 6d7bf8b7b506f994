/*
 * Static location and navigation helpers built on AMap. startLocation lazily creates one shared
 * client and starts it at a 1 s interval. Its listener stores each fix whose latitude is not 0 in
 * the static location field, broadcasts action_location_change, and slows updates to 20 s once the
 * fix has an address. getDistanceStr reads that shared fix to format a distance. go opens the
 * driving route page. The permission check comes after location has started and only shows a
 * dialog offering to request fine location.
 */
package tjy.meijipin.ditu;

import android.Manifest;
import android.content.DialogInterface;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.blankj.utilcode.util.PermissionUtils;

import utils.kkutils.AppTool;
import utils.kkutils.common.BroadcastReceiverTool;
import utils.kkutils.common.CommonTool;
import utils.kkutils.common.LogTool;
import utils.kkutils.common.MathTool;
import utils.kkutils.common.StringTool;
import utils.kkutils.ui.dialog.DialogTool;

public class MapTool {
	/**
	 * Sent for each accepted fix, so receivers can then read MapTool.location.
	 */
	public static String action_location_change = "action_location_change";
	/**
	 * Holds the latest accepted fix. It is null until the first one arrives, and getDistanceStr
	 * returns "" until then.
	 */
	public static AMapLocation location;
	
	    static AMapLocationClient locationClient;
	    static public void startLocation() {
	    	// The client and its listener are created only once; later calls reuse them.
	    	if(locationClient == null) {
	    		locationClient = new AMapLocationClient(AppTool.getApplication());
    	    	locationClient.setLocationListener(new AMapLocationListener() {
    				@Override public void onLocationChanged(AMapLocation l) {LogTool.s(l);
    					// A fix with latitude exactly 0 is dropped, leaving location unchanged and
    					// sending no broadcast.
    					if(l.getLatitude() == 0)return;
    					
    					location = l;
    					BroadcastReceiverTool.sendAction(action_location_change);
    					// once an address is known, locate less often
    					if(StringTool.notEmpty(l.getAddress())) {
    						// This replaces the whole option object, not just the interval.
    						locationClient.setLocationOption(new AMapLocationClientOption().setInterval(20*1000));
    					}
    			}});
	    	}
	    	// Each call resets the interval to 1 s, even if the listener had already raised it to
	    	// 20 s. The next fix with an address raises it again.
	    	AMapLocationClientOption locationOption = new AMapLocationClientOption().setInterval(1*1000);
	    	locationClient.setLocationOption(locationOption);
	    	locationClient.startLocation();
	    	
	    	// If permission is not granted, the dialog's button requests ACCESS_FINE_LOCATION on
	    	// AppTool.currActivity with request code 1.
	    	if(!PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
	    		DialogTool.initNormalQueDingDialog("请求权限", "该功能需要使用定位权限,请同意权限", "去同意", new DialogInterface.OnClickListener() {
	    			@Override public void onClick(DialogInterface dialog, int which) {
	    				ActivityCompat.requestPermissions(AppTool.currActivity, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},1);
	    		}},"").show();
	    	}
	    }
	    
	    static public void go(Poi destination) {
	    	// A null destination is replaced by a fixed Poi at 30.055, 104.067.
	    	if(destination == null)destination = new Poi("测试地址", new LatLng(30.055,104.067), "");
	    	// Opens the driving route page on the current activity to destination.
	    	// The callbacks are left empty.
	    	AmapNaviPage.getInstance().showRouteActivity( AppTool.currActivity,  new AmapNaviParams(null, null, destination,  AmapNaviType.DRIVER ), new INaviInfoCallback() {
				@Override public View getCustomNaviView() {return null;}
				@Override public View getCustomNaviBottomView() {return null;}
				@Override public View getCustomMiddleView() {return null;}
				
				@Override public void onStrategyChanged(int arg0) {}
				@Override public void onStartNavi(int arg0) {}
				@Override public void onScaleAutoChanged(boolean arg0) {}
				@Override public void onReCalculateRoute(int arg0) {}
				@Override public void onNaviDirectionChanged(int arg0) {}
				@Override public void onMapTypeChanged(int arg0) {}
				@Override public void onLocationChange(AMapNaviLocation arg0) {}
				@Override public void onInitNaviFailure() {}
				@Override public void onGetNavigationText(String arg0) {}
				@Override public void onExitPage(int arg0) {}
				@Override public void onDayAndNightModeChanged(int arg0) {}
				@Override public void onCalculateRouteSuccess(int[] arg0) {}
				@Override public void onCalculateRouteFailure(int arg0) {}
				@Override public void onBroadcastModeChanged(int arg0) {}
				@Override public void onArrivedWayPoint(int arg0) {}
				@Override public void onArriveDestination(boolean arg0) {}
			});
	    }
	    
	    /**
	     * Returns "" when there is no fix, when either target coordinate is not greater than 0, or
	     * when an exception is thrown, which is logged.
	     */
	    public static String getDistanceStr(double latitude2, double longitude2){String res = "";	try {
	    	if(location != null && latitude2 > 0 && longitude2 > 0) {
    			LatLng latlng1 = new LatLng(location.getLatitude(), location.getLongitude());
    			LatLng latlng2 = new LatLng(latitude2, longitude2);
    			double dis = AMapUtils.calculateLineDistance(latlng1, latlng2);
    			String unit = "m";
				// Distances of 1000 m or more switch to kilometres. For example, 1534.6 m becomes
				// 1.5346 before MathTool.get2num formats it with "km", while 850 m stays as metres
				// with "m".
				if(dis>=1000) {
					dis=dis/1000;
					unit = "km";
				}
				res = MathTool.get2num(dis)+unit;
	    	}
	    }catch (Exception e) {LogTool.ex(e);}return res;}
	    
	    public static double getDistance(double latitude2, double longitude2){
	    	CommonTool.showToast("使用测试距离数据");
	    	return 1d;
	    }
}
