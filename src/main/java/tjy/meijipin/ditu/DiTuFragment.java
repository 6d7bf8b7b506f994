/*
 * Fragment whose whole content is an AMap MapView created in code. initData calls onCreate and
 * then reads the map object. init sets the location-dot style and then calls drawMarker, and both
 * use the map field that initData fills, so they must run after it. The lifecycle overrides
 * forward resume, pause, save-state and destroy to the MapView after calling super.
 */
package tjy.meijipin.ditu;

import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import dortaro.parent.ParentFragment;

public class DiTuFragment extends ParentFragment{

	/**
	 * Returns 0; the content view is built in initContentView instead.
	 */
	@Override public int initContentViewId() {	return 0;	}
	
	@Override public View initContentView() {
		mMapView = new MapView(getContext());
		
		return mMapView;
	}
	
	public AMap map;
	public MapView mMapView;
	@Override 
    public void initData() {
		// A null bundle is passed, so no saved map state is restored here.
		mMapView.onCreate(null);
		map = mMapView.getMap();
    }
	
    /**
     * map must already be set by initData, or the first call on it throws a NullPointerException.
     */
    public void init() {
    	MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        // 10000 ms is a 10 second interval between continuous fixes.
        myLocationStyle.interval(10000);myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);// 设置连续定位模式下的定位间隔，单位为毫秒。
        map.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        map.getUiSettings().setMyLocationButtonEnabled(true);//显示默认定位按钮
        map.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点
        drawMarker();
    }
    
    public void drawMarker(){
    	// One fixed coordinate, latitude 30.55 and longitude 104.07, serves as both the marker
    	// position and the camera centre.
    	LatLng mylat = new LatLng(30.55, 104.07);
    	mMapView.getMap().addMarker(new MarkerOptions().position(mylat).title("北京").snippet("DefaultMarker"));
        CameraPosition cameraPosition = new CameraPosition(mylat,15,0,30);// 参数依次为中心点坐标、缩放级别、方向、倾斜角度
        CameraUpdate cu = CameraUpdateFactory.newCameraPosition(cameraPosition);
        map.moveCamera(cu);// 移动到该坐标
    }
    
    /**
     * mMapView is created in initContentView, so these forwards assume that the view was built.
     */
    @Override public void onDestroy() {       super.onDestroy();
        mMapView.onDestroy();
    }
    @Override public void onResume() {
        super.onResume();
        mMapView.onResume();// 必须要写
    }
    @Override public void onPause() {       super.onPause();
        mMapView.onPause();// 必须要写
    }
    @Override public void onSaveInstanceState(Bundle outState) { super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);// 必须要写
    }
	
	@Override public void initListener() {
		
	}
	
}
