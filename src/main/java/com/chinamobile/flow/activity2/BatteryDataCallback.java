/*
 * Receives the parsed GPRS result for BatteryActivity and, when showToast is true, pushes both
 * amounts and the remaining percentage into it.
 */
package com.chinamobile.flow.activity2;

import com.velnenia.base.NetworkActivity;
import com.chinamobile.n.flow.bean.FaGPRSActive;

class BatteryDataCallback extends NetworkActivity.RequestCallback<FaGPRSActive> {
	
	final BatteryActivity activity;
	
	BatteryDataCallback(BatteryActivity activity) {
		// RequestCallback is an inner class of NetworkActivity, so the qualified super call binds
		// this callback to the given activity.
		activity.super();
		this.activity = activity;
	}
	
	@Override
	public void onResult(FaGPRSActive responseData, boolean showToast)
		throws Exception
	{
		if(showToast) {
			// 总流量
			float totalFlow = responseData.getTotalFlow();
			// 剩余流量
			float surplusFlow = responseData.getSurplusFlow();
			// With 2048 total and 512 left the ratio is 25, giving a fill target of 75.
			activity.updateFlowDisplay(totalFlow, 0);
			activity.updateFlowDisplay(surplusFlow, 1);
			// 算个比例
			activity.animateProgress(surplusFlow * 100 / totalFlow);
		}
	}
	
}
