/*
 * Waits 200 ms off the UI thread, then starts the battery view's animation; an interrupt skips the
 * start.
 */
package com.chinamobile.flow.activity2;

class BatteryStartTask implements Runnable {
	
	final BatteryActivity activity;
	
	BatteryStartTask(BatteryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			Thread.sleep(200);
			activity.batteryView.startAnimation();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
}
