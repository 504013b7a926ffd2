/*
 * Click handler that closes the MoreActivities screen by calling finish() on it.
 */
package com.velnenia.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final MoreActivities activity;
	FinishClickListener(MoreActivities activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
		
	}
}
