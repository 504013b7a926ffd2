/*
 * Title bar listener for the bill screen: the left button finishes the activity and the right
 * button does nothing.
 */
package com.chinamobile.flow.activity;

import android.view.View;

import com.chinamobile.flow.view.TitleBar;

class BillTitleListener implements TitleBar.TitleBarListener {

	private final FlowBillActivity activity;
	
	BillTitleListener(FlowBillActivity activity) {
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
