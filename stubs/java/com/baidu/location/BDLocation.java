// Stand-in for the Baidu location SDK's BDLocation (not served): a location with no fix.
package com.baidu.location;

public class BDLocation {
    public double getLatitude() {
        return Double.MIN_VALUE;
    }

    public double getLongitude() {
        return Double.MIN_VALUE;
    }

    public double getAltitude() {
        return Double.MIN_VALUE;
    }

    public String getCity() {
        return null;
    }

    public String getStreet() {
        return null;
    }

    public String getStreetNumber() {
        return null;
    }

    public String getAddrStr() {
        return null;
    }
}
