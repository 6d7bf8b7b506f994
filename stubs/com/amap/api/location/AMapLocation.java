// Stand-in for AMap location (its locating needs a device; it never locates on a host JVM); written from the app's callers.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    String address = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return "AMapLocation " + getLatitude() + "," + getLongitude() + " " + address;
    }
}
