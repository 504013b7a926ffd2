// Stand-in for the Baidu map SDK's RouteLine (not served).
package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

public class RouteLine<T extends RouteStep> {
    protected List<T> steps = new ArrayList<T>();
    protected int distance;
    protected int duration;

    public List<T> getAllStep() {
        return steps;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }
}
