/*
 * Background thread that reads the current month's app flow ranking from the store built by
 * ContactStoreFactory and treats the first entry as the largest. When that entry has mobile flow
 * above zero and a non-null app name, its name is posted as message 100 under "maxpackagename" to
 * the activity's refreshHandler. Nothing is sent for an empty ranking, a null handler or a failed
 * check, and exceptions are printed.
 */
package com.chinamobile.flow.activity;

import android.os.Bundle;
import android.os.Message;

import com.velnenia.model.AppFlow;
import com.velnenia.storage.ContactStoreFactory;
import com.chinamobile.flow.util.FlowUtils;

import java.util.List;

class MaxFlowAppThread extends Thread {

	private final FlowMainActivity activity;
	
	MaxFlowAppThread(FlowMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
    	try {
			List<AppFlow> appFlows = ContactStoreFactory
					.create(activity)
					.getAppFlowRanking(
							FlowUtils.getCurrentYearMonth());
			if (appFlows.size() > 0) {
				AppFlow max = appFlows.get(0);
				if (max.getMobileFlow() > 0 && activity.refreshHandler != null) {
					if (null != max.getAppName()) {
						Message msg = new Message();
						msg.what = 100;
						Bundle bundle = new Bundle();
						bundle.putString("maxpackagename", max.getAppName());	// 最大流量使用app
						msg.setData(bundle);
						activity.refreshHandler.sendMessage(msg);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
    }
	
}
