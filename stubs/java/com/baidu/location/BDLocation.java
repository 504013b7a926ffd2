// Stand-in for the Baidu location SDK's BDLocation (not served): a place as LocationClient reports it; without a
// place set it has no fix (Double.MIN_VALUE).
package com.baidu.location;

public class BDLocation {
    double latitude = Double.MIN_VALUE, longitude = Double.MIN_VALUE;
    String city, street, streetNumber;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return Double.MIN_VALUE;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getAddrStr() {
        return city == null ? null : city + (street == null ? "" : street) + (streetNumber == null ? "" : streetNumber);
    }
}
