// Stand-in for the Baidu map SDK's VehicleInfo (not served).
package com.baidu.mapapi.search.core;

public class VehicleInfo {
    private String title;
    private int passStationNum;

    public VehicleInfo(String title, int passStationNum) {
        this.title = title;
        this.passStationNum = passStationNum;
    }

    public String getTitle() {
        return title;
    }

    public int getPassStationNum() {
        return passStationNum;
    }
}
