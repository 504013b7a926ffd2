package com.velnenia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;

/**
 * Zoom in / zoom out buttons for a Baidu map; each button is disabled at its zoom limit.
 */
public class ZoomControlView extends LinearLayout implements View.OnClickListener {
    private final Button zoomInButton;
    private final Button zoomOutButton;
    private BaiduMap baiduMap;

    public ZoomControlView(Context context) {
        this(context, null);
    }

    public ZoomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        zoomInButton = new Button(context);
        zoomInButton.setText("+");
        zoomOutButton = new Button(context);
        zoomOutButton.setText("-");
        addView(zoomInButton);
        addView(zoomOutButton);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
    }

    public void setMapView(MapView mapView) {
        baiduMap = mapView.getMap();
        baiduMap.setOnMapStatusChangeListener(new ZoomMapStatusListener(this));
        updateZoomButtons();
    }

    @Override
    public void onClick(View v) {
        if (baiduMap == null) {
            return;
        }
        baiduMap.setMapStatus(v == zoomInButton ? MapStatusUpdateFactory.zoomIn() : MapStatusUpdateFactory.zoomOut());
        updateZoomButtons();
    }

    void updateZoomButtons() {
        float zoom = baiduMap.getMapStatus().zoom;
        zoomInButton.setEnabled(zoom < baiduMap.getMaxZoomLevel());
        zoomOutButton.setEnabled(zoom > baiduMap.getMinZoomLevel());
    }
}
