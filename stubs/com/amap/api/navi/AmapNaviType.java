// Stand-in for AMap navigation (the served navi package bundles its own map copy and needs a device renderer and the vendor's hosts); written from the app's callers.
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER
}
