/*
 * Handles the reply to splitting the family network. Success closes the screen with finish and
 * shows a toast that the change takes effect next month.
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.Base;
import com.velnenia.utils.ToastUtil2;

/**
 * Callback for split family network (拆网).
 */
class FamilyNetworkSplitCallback extends NetworkActivity.RequestCallback<Base> {

	final FamilyNetWorkChangeActivity activity;

	FamilyNetworkSplitCallback(FamilyNetWorkChangeActivity activity) {
		activity.super();
		this.activity = activity;
	}

	@Override
	public void onResult(Base result, boolean success) throws Exception {
		if (success) {
			activity.finish();
			ToastUtil2.showToast(activity.context, "拆网成功,下个月起生效");
		} else {
			// Only a remindType of exactly "1" suppresses the failure message.
			if (result.getRemindType() == null || !"1".equals(result.getRemindType())) {
				ToastUtil2.showToast(activity, "" + result.getMsg());
			}
		}
	}
}
