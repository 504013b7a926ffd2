/*
 * Baidu map status listener that refreshes the zoom control's buttons on each status change while
 * the map moves; start and finish events are ignored.
 */
package com.velnenia.widget;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

class ZoomMapStatusListener implements BaiduMap.OnMapStatusChangeListener {
    final ZoomControlView zoomControl;

    ZoomMapStatusListener(ZoomControlView zoomControl) {
        this.zoomControl = zoomControl;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {}

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {}

    @Override
    public void onMapStatusChange(MapStatus status) { zoomControl.updateZoomButtons(); }
}
