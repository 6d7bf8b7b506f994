// Stand-in for AMap location (its locating needs a device; it never locates on a host JVM); written from the app's callers.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
