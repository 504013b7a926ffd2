/*
 * Runs in the background after a 200 ms pause and copies the on-screen positions of four
 * main-screen views into FlowMainActivity's static arrays, which FlowGuideActivity reads. It then
 * opens the guide if the "guide" preference is empty. Any exception is only logged, and the guide
 * is not opened.
 */
package com.chinamobile.flow.activity2;

import android.content.Intent;

import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;

class FlowMainInitTask implements Runnable {
	
	final FlowMainActivity activity;
	
	FlowMainInitTask(FlowMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			Thread.sleep(200);
			activity.progressView.getLocationOnScreen(FlowMainActivity.startLocation);
			activity.displayLayout.getLocationOnScreen(FlowMainActivity.endLocation);
			activity.flowOrderLayout.getLocationOnScreen(FlowMainActivity.pointLocation);
			activity.helpLayout.getLocationOnScreen(FlowMainActivity.anchorLocation);
			String guide = PreferenceUtils.getString(activity, "guide", "flowguide", "");
			if(guide == null || guide.length() <= 0) {
				Intent intent = new Intent(activity, FlowGuideActivity.class);
				activity.startActivity(intent);
			}
		} catch(Exception e) {
			LogUtil.error("" + e.toString());
		}
	}
	
}
