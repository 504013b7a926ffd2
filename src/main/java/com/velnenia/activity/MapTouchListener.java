/*
 * Touch listener that hands every touch on its view to the activity's ViewPager. It returns the
 * pager's dispatchTouchEvent result, so the pager decides whether the event is consumed.
 */
package com.velnenia.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards touch events to the ViewPager.
 */
class MapTouchListener implements android.view.View.OnTouchListener {
	final LocationActivity activity;
	MapTouchListener(LocationActivity activity){
		this.activity=activity;
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
        return activity.viewPager.dispatchTouchEvent(event);
	}
}
