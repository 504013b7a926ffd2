package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.OrderCheck;
import com.velnenia.utils.ToastUtil2;

/**
 * Callback for an order request whose success shows the fee dialog.
 */
class Choice4gOrderSubmitCallback extends NetworkActivity.RequestCallback<OrderCheck> {

	final Choice4gActivity activity;

	Choice4gOrderSubmitCallback(Choice4gActivity activity) {
		activity.super();
		this.activity = activity;
	}

	@Override
	public void onResult(OrderCheck orderCheck, boolean success) throws Exception {
		// On success the response body is never read. Only the failure path reads remindType and
		// msg.
		if (success) {
			// Show the fee dialog
			activity.showFeeDialog();
		} else {
			// Stays silent only when remindType is exactly "1".
			if (orderCheck.getRemindType() == null || !"1".equals(orderCheck.getRemindType())) {
				ToastUtil2.showToast(activity, "" + orderCheck.getMsg());
			}
		}
	}
}
