// Stand-in for the Baidu map SDK's MapStatusUpdate (not served).
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    private final MapStatus status;
    private final float zoom;
    private final float zoomBy;

    MapStatusUpdate(MapStatus status, float zoom, float zoomBy) {
        this.status = status;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    MapStatus apply(MapStatus current) {
        if (status != null) {
            return new MapStatus(status.target != null ? status.target : current.target, status.zoom);
        }
        float z = zoom > 0 ? zoom : current.zoom + zoomBy;
        return new MapStatus(current.target, Math.max(3f, Math.min(19f, z)));
    }
}
