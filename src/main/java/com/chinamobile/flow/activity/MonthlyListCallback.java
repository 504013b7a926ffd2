/*
 * Fills the monthly statistics screen. On success it shows the package name with "B" appended and
 * the formatted average, and replaces the grid items with the returned list. On failure a toast
 * with the message appears unless remindType is exactly "1"; a null remindType still shows it, and
 * a null message reads "null".
 */
package com.chinamobile.flow.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.FlowMonthlyList;
import com.velnenia.utils.ToastUtil2;
import com.chinamobile.flow.util.FlowUtils;

class MonthlyListCallback extends NetworkActivity.RequestCallback<FlowMonthlyList> {
	
	private final FlowStatMonthActivity activity;
	
	MonthlyListCallback(FlowStatMonthActivity activity) {
		activity.super();
		this.activity = activity;
	}
	
	@Override
	public void onResult(FlowMonthlyList data, boolean success) throws Exception {
        if (success) {
            activity.currentSuitText.setText(data.getName() + "B");
            activity.averageText.setText(FlowUtils.formatSizeKb(data.getAverage()));
            activity.monthAdapter.setItems(data.getList());
        } else if (data.getRemindType() == null || !"1".equals(data.getRemindType())) {
            ToastUtil2.showToast(activity, "" + data.getMsg());
        }
	}

}
