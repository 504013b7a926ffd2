/*
 * Passes every message this handler receives on to the owning activity's handleMessage2, so
 * message handling stays in the activity.
 */
package com.chinamobile.flow.activity;

import android.os.Handler;
import android.os.Message;

class BaseActivityHandler extends Handler {

	private final BaseFlowActivity activity;
	
	BaseActivityHandler(BaseFlowActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.handleMessage2(msg);
	}

}
