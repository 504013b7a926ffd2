// Stand-in for the Baidu map SDK's DrivingRouteLine (not served).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
    DrivingRouteLine(int distance, int duration) {
        this.distance = distance;
        this.duration = duration;
        steps.add(new DrivingStep(distance, duration));
    }

    public static class DrivingStep extends RouteStep {
        DrivingStep(int distance, int duration) {
            this.distance = distance;
            this.duration = duration;
        }
    }
}
