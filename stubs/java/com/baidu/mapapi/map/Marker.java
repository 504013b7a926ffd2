// Stand-in for the Baidu map SDK's Marker (not served): drawn as an ImageView of the MapView.
package com.baidu.mapapi.map;

import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    ImageView view;

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        if (view != null && icon != null && icon.resourceId > 0) {
            view.setImageResource(icon.resourceId);
        }
    }
}
