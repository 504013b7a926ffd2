// Stand-in for the Baidu map SDK's WalkingRouteLine (not served).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {
    WalkingRouteLine(int distance, int duration) {
        this.distance = distance;
        this.duration = duration;
        steps.add(new WalkingStep(distance, duration));
    }

    public static class WalkingStep extends RouteStep {
        WalkingStep(int distance, int duration) {
            this.distance = distance;
            this.duration = duration;
        }
    }
}
