// Stand-in for the Baidu location SDK's LocationClientOption (not served).
package com.baidu.location;

public class LocationClientOption {
    public void setOpenGps(boolean open) {
    }

    public void setAddrType(String type) {
    }

    public void setCoorType(String type) {
    }

    public void setScanSpan(int millis) {
    }

    public void disableCache(boolean disable) {
    }

    public void setPoiDistance(float distance) {
    }

    public void setPoiExtraInfo(boolean extra) {
    }
}
