// Stand-in for the Baidu map SDK's RoutePlanSearch (not served): with no road data it answers one straight route
// between the two points given (distance as the crow flies; time at walking, bus or car speed). A transit route
// under 1 km is a walk, longer ones a single bus ride with a stop every 800 m. Without both points: not found.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.utils.DistanceUtil;

public class RoutePlanSearch {
    /** speeds in metres per second */
    private static final double WALK = 1.2, BUS = 6, CAR = 10;

    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** Metres between the two nodes, or -1 when one is missing. */
    private static int distance(PlanNode from, PlanNode to) {
        if (from == null || to == null || from.getLocation() == null || to.getLocation() == null) {
            return -1;
        }
        return (int) DistanceUtil.getDistance(from.getLocation(), to.getLocation());
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        WalkingRouteResult result = new WalkingRouteResult();
        int d = distance(option.from, option.to);
        if (d >= 0) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.lines.add(new WalkingRouteLine(d, (int) (d / WALK)));
        }
        if (listener != null) {
            listener.onGetWalkingRouteResult(result);
        }
        return true;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        TransitRouteResult result = new TransitRouteResult();
        int d = distance(option.from, option.to);
        if (d >= 1000) {
            LatLng from = option.from.getLocation(), to = option.to.getLocation();
            result.lines.add(new TransitRouteLine(new TransitRouteLine.TransitStep(TransitRouteLine.TransitStep.TransitRouteStepType.BUSLINE,
                    d, (int) (d / BUS), new VehicleInfo("公交", d / 800), new RouteNode("起点", from), new RouteNode("终点", to))));
        } else if (d >= 0) {
            result.lines.add(new TransitRouteLine(new TransitRouteLine.TransitStep(TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING,
                    d, (int) (d / WALK), null, null, null)));
        }
        if (d >= 0) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
        }
        if (listener != null) {
            listener.onGetTransitRouteResult(result);
        }
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        DrivingRouteResult result = new DrivingRouteResult();
        int d = distance(option.from, option.to);
        if (d >= 0) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.lines.add(new DrivingRouteLine(d, (int) (d / CAR)));
        }
        if (listener != null) {
            listener.onGetDrivingRouteResult(result);
        }
        return true;
    }

    public void destroy() {
    }
}
