/*
 * Switches the bus route screen from its route list to the map, and draws the route at the stored
 * index as a transit overlay.
 */
package com.velnenia.activity;

import android.view.View;

import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteResult;

class RouteOverlayClickListener implements View.OnClickListener {
    final int routeIndex;
    final BusLineActivity activity;
    final TransitRouteResult result;

    RouteOverlayClickListener(BusLineActivity self,
            TransitRouteResult routeResult, int routeIndexValue) {
        activity = self;
        result = routeResult;
        routeIndex = routeIndexValue;
    }

    @Override
    public void onClick(View v) {
        activity.routeScrollView.setVisibility(View.GONE);
        activity.mapView.setVisibility(View.VISIBLE);
        // Clearing first removes any overlay drawn for an earlier route choice.
        activity.baiduMap.clear();
        TransitRouteOverlay overlay = new TransitRouteOverlay(
                activity.baiduMap);
        // The overlay becomes the marker click listener and is kept in overlayManager, so the
        // activity can reach the route now shown.
        activity.baiduMap.setOnMarkerClickListener(overlay);
        activity.overlayManager = overlay;
        overlay.setData((TransitRouteLine) result.getRouteLines().get(
                routeIndex));
        overlay.addToMap();
        // Zooming runs after addToMap so the span covers the route just added.
        overlay.zoomToSpan();
        // inMapMode records that the map, not the route list, is now visible.
        activity.inMapMode = true;
    }
}
