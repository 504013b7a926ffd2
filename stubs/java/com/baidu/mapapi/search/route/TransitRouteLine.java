// Stand-in for the Baidu map SDK's TransitRouteLine (not served).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
    TransitRouteLine(TransitStep step) {
        steps.add(step);
        distance = step.getDistance();
        duration = step.getDuration();
    }

    public static class TransitStep extends RouteStep {
        public enum TransitRouteStepType {
            BUSLINE, SUBWAY, WAKLING
        }

        private TransitRouteStepType type;
        private VehicleInfo vehicleInfo;
        private RouteNode entrance;
        private RouteNode exit;

        TransitStep(TransitRouteStepType type, int distance, int duration, VehicleInfo vehicleInfo, RouteNode entrance, RouteNode exit) {
            this.type = type;
            this.distance = distance;
            this.duration = duration;
            this.vehicleInfo = vehicleInfo;
            this.entrance = entrance;
            this.exit = exit;
        }

        public TransitRouteStepType getStepType() {
            return type;
        }

        public VehicleInfo getVehicleInfo() {
            return vehicleInfo;
        }

        public RouteNode getEntrace() {
            return entrance;
        }

        public RouteNode getExit() {
            return exit;
        }
    }
}
