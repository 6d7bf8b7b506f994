// Stand-in for AMap location (its locating needs a device; it never locates on a host JVM); written from the app's callers.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Reports the position given by the setting meijipin.location ("latitude,longitude,address"),
 * by default a point in Chengdu, once each time location starts.
 */
public class AMapLocationClient {
    AMapLocationListener listener;
    AMapLocationClientOption option;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        String[] parts = System.getProperty("meijipin.location", "30.55,104.07,四川省成都市武侯区").split(",", 3);
        final AMapLocation location = new AMapLocation("stand-in");
        location.setLatitude(Double.parseDouble(parts[0]));
        location.setLongitude(Double.parseDouble(parts[1]));
        location.setAddress(parts.length > 2 ? parts[2] : "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onLocationChanged(location);
            }
        });
    }
}
