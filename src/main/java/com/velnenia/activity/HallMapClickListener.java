/*
 * Opens BusLineActivity to plan a route from the current location to a hall position that is fixed
 * when the listener is built.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;

class HallMapClickListener implements View.OnClickListener {
    final double toLat;
    final double toLng;
    final VelneNiaItemsActivity activity;

    HallMapClickListener(VelneNiaItemsActivity self,
            double targetLat, double targetLng) {
        activity = self;
        toLat = targetLat;
        toLng = targetLng;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, BusLineActivity.class);
        // The start point is read from LocationActivity's static fields at click time, so each
        // click uses whatever position is stored then.
        intent.putExtra("from_lat", LocationActivity.latitude);
        intent.putExtra("from_lng", LocationActivity.longitude);
        intent.putExtra("to_lat", toLat);
        intent.putExtra("to_lng", toLng);
        activity.startActivity(intent);
    }
}
