/*
 * Title bar listener for the monthly statistics screen: the left button finishes the activity and
 * the right button does nothing.
 */
package com.chinamobile.flow.activity;

import android.view.View;

import com.chinamobile.flow.view.TitleBar;

class StatMonthTitleListener implements TitleBar.TitleBarListener {

	private final FlowStatMonthActivity activity;
	
	StatMonthTitleListener(FlowStatMonthActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLeftClick(View v) {
		activity.finish();
	}

	@Override
	public void onRightClick(View v) {
	}
	
}
