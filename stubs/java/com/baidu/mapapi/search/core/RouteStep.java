// Stand-in for the Baidu map SDK's RouteStep (not served).
package com.baidu.mapapi.search.core;

public class RouteStep {
    protected int distance;
    protected int duration;

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }
}
