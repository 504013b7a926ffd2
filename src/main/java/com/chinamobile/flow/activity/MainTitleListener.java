/*
 * Title bar listener for the main flow screen. The left button starts NewMainActivity when
 * backToMain is set and then always finishes the activity; the right button does nothing.
 */
package com.chinamobile.flow.activity;

import android.content.Intent;
import android.view.View;

import com.velnenia.enterance.NewMainActivity;
import com.chinamobile.flow.view.TitleBar;

class MainTitleListener implements TitleBar.TitleBarListener {

	private final FlowMainActivity activity;
	
	MainTitleListener(FlowMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLeftClick(View v) {
		if (activity.backToMain) {
			Intent intent = new Intent(activity, NewMainActivity.class);
			activity.startActivity(intent);
		}
		activity.finish();
	}

	@Override
	public void onRightClick(View v) {
	}
	
}
