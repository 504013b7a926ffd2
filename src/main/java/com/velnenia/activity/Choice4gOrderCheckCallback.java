/*
 * Acts on the reply to the order validity check. A successful reply with isCan_open true opens the
 * confirmation dialog, and one with it false shows a fixed toast. A failed reply shows the server
 * message unless remindType is "1".
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.OrderCheck;
import com.velnenia.utils.ToastUtil2;

/**
 * Callback for order validity check (订单有效性校验).
 */
class Choice4gOrderCheckCallback extends NetworkActivity.RequestCallback<OrderCheck> {

	final Choice4gActivity activity;

	Choice4gOrderCheckCallback(Choice4gActivity activity) {
		activity.super();
		this.activity = activity;
	}

	@Override
	public void onResult(OrderCheck orderCheck, boolean success) throws Exception {
		if (success) {
			if (orderCheck.isCan_open()) {
				// Business is available, show confirmation dialog
				activity.showConfirmDialog();
			} else {
				ToastUtil2.showToast(activity.context, "该业务不可办理");
			}
		} else {
			// A null remindType still shows the message; only the exact value "1" suppresses it.
			if (orderCheck.getRemindType() == null || !"1".equals(orderCheck.getRemindType())) {
				ToastUtil2.showToast(activity, "" + orderCheck.getMsg());
			}
		}
	}
}
