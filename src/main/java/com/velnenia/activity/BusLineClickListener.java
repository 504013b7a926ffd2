/*
 * Click handler that opens BusLineActivity with a route from the static current location in
 * LocationActivity to the destination fixed at construction.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;

/**
 * 打开从当前位置到厅店的公交路线
 *
 */
class BusLineClickListener implements View.OnClickListener {
	final LocationActivity activity;
	final double toLat;
	final double toLng;
	BusLineClickListener(LocationActivity activity,double toLat,double toLng){
		this.activity=activity;
		this.toLat=toLat;
		this.toLng=toLng;
	}
	@Override
	public void onClick(View v) {
		Intent intent=new Intent(activity,BusLineActivity.class);
		// The origin is read when the click happens, so it uses the latest static fix and not the
		// one known at construction.
		intent.putExtra("from_lat", LocationActivity.latitude); 
        intent.putExtra("from_lng", LocationActivity.longitude); 
        intent.putExtra("to_lat", toLat);
        intent.putExtra("to_lng", toLng);
        activity.startActivity(intent);
	}
}
