/*
 * Handles the bill list reply for one month key. The progress bar is hidden first. On success the
 * six month tabs are relabelled from the server time, the reply is cached under dateKey and shown;
 * on failure the no-bill view replaces the list.
 */
package com.chinamobile.flow.activity;

import android.view.View;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.FlowBillList;
import com.chinamobile.flow.util.FlowUtils;

class BillListCallback
	extends NetworkActivity.RequestCallback<FlowBillList> {
	
	private final FlowBillActivity activity;
	private final String dateKey;
	
	BillListCallback(FlowBillActivity activity
			, String dateKey) {
		activity.super();
		this.activity = activity;
		this.dateKey = dateKey;
	}
	
	@Override
	public void onResult(FlowBillList data, boolean success) throws Exception {
		activity.progressBar.setVisibility(View.GONE);
		if (success) {
			
			// The server time goes into the static startTime, which is shared across
			// FlowBillActivity instances. A non-numeric value throws out of onResult, and zero
			// ends handling before the tabs, cache or list change.
			FlowBillActivity.startTime = Long.parseLong(data.getCurrentime());
			if (FlowBillActivity.startTime == 0) {
				return;
			}
			
			activity.months = FlowUtils.getRecentMonths(FlowBillActivity.startTime);
			// Each tab shows its month string without the first four characters; getRecentMonths
			// must return at least six entries, or get throws.
			activity.tab0.setText(activity.months.get(0).substring(4));
			activity.tab1.setText(activity.months.get(1).substring(4));
			activity.tab2.setText(activity.months.get(2).substring(4));
			activity.tab3.setText(activity.months.get(3).substring(4));
			activity.tab4.setText(activity.months.get(4).substring(4));
			activity.tab5.setText(activity.months.get(5).substring(4));
			if (activity.selectedIndex == 1) {
				activity.updateTabs(activity.tab0);
				activity.selectedIndex = 0;
			}
			
			activity.listView.setVisibility(View.VISIBLE);
			activity.noBillView.setVisibility(View.GONE);
			activity.billCache.put(dateKey, data);
			activity.showBill(data);
		} else {
			activity.noBillView.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
		}
	}

}
