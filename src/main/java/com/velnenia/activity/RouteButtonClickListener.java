/*
 * Route button handler for the hall page filled by a marker tap. It opens BusLineActivity from the
 * static current location to the hall coordinates fixed when that tap built this listener.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.view.View;

class RouteButtonClickListener implements View.OnClickListener {
	final MarkerClickListener outer;
	final double toLat;
	final double toLng;
	RouteButtonClickListener(MarkerClickListener outer,double toLat,double toLng){
		this.outer=outer;
		this.toLat=toLat;
		this.toLng=toLng;
	}
	@Override
	public void onClick(View arg0) {
		Intent intent=new Intent(outer.activity,BusLineActivity.class);
		// The origin is read from LocationActivity's statics at click time, and the extras use the
		// same keys as BusLineClickListener.
		intent.putExtra("from_lat", LocationActivity.latitude); 
        intent.putExtra("from_lng", LocationActivity.longitude); 
        intent.putExtra("to_lat", toLat);
        intent.putExtra("to_lng", toLng);
        outer.activity.startActivity(intent);
		
	}
}
