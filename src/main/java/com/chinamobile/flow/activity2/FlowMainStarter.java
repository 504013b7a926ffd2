/*
 * Posts FlowMainStartTask to the activity's UI thread, so the horn animation is started there.
 */
package com.chinamobile.flow.activity2;

class FlowMainStarter implements Runnable {
	
	final FlowMainActivity activity;
	
	FlowMainStarter(FlowMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.runOnUiThread(new FlowMainStartTask(this));
	}
	
}
