/*
 * Forwards any click it receives to FlowMainActivity.handleClick with the clicked view's id; the
 * activity decides by that id.
 */
package com.chinamobile.flow.activity;

import android.view.View;

class MainTabClickListener implements View.OnClickListener {
	
	private final FlowMainActivity activity;
	
	MainTabClickListener(FlowMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.handleClick(view.getId());
	}

}
