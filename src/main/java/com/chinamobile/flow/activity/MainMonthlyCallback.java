/*
 * On a successful monthly reply, writes the average usage, formatted by FlowUtils.formatSizeKb and
 * prefixed with "月均", into monthlyDataView; a failure leaves the text unchanged.
 */
package com.chinamobile.flow.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.FlowMonthlyList;
import com.chinamobile.flow.util.FlowUtils;

class MainMonthlyCallback
	extends NetworkActivity.RequestCallback<FlowMonthlyList> {
	
	private final FlowMainActivity activity;

	MainMonthlyCallback(FlowMainActivity activity) {
		activity.super();
		this.activity = activity;
	}
	
	@Override
	public void onResult(FlowMonthlyList data, boolean success) throws Exception {
		if (success) {
			activity.monthlyDataView.setText("月均" + FlowUtils.formatSizeKb(data.getAverage()));
		}
	}

}
