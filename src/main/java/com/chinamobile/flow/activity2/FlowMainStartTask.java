/*
 * Starts the activity's horn animation on the UI thread, skipping the call while it is already
 * running.
 */
package com.chinamobile.flow.activity2;

class FlowMainStartTask implements Runnable {
	
	final FlowMainStarter parent;
	
	FlowMainStartTask(FlowMainStarter parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		if(!parent.activity.hornAnimation.isRunning()) {
			parent.activity.hornAnimation.start();
		}
	}
	
}
