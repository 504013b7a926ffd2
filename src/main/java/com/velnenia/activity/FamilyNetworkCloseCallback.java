/*
 * Handles the reply to turning off one of two family network options. type 1 selects
 * optionImageOne and any other value selects optionImageTwo. On success the matching toast is
 * shown and that image is set to sz_btn1_1, while FamilyNetworkOpenCallback sets the same views to
 * sz_btn2_1.
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.Base;
import com.velnenia.utils.ToastUtil2;
import com.example.businesshall.R;

/**
 * Callback for close family network option.
 * Parameter "type" indicates which option (1=无限畅打, otherwise 短信畅发).
 */
class FamilyNetworkCloseCallback extends NetworkActivity.RequestCallback<Base> {

	final FamilyNetWorkChangeActivity activity;
	final int type;

	FamilyNetworkCloseCallback(FamilyNetWorkChangeActivity activity, int type) {
		activity.super();
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onResult(Base result, boolean success) throws Exception {
		if (success) {
			if (type == 1) {
				ToastUtil2.showToast(activity.context, "已成功取消无限畅打");
				activity.optionImageOne.setBackgroundResource(R.drawable.sz_btn1_1);
			} else {
				ToastUtil2.showToast(activity.context, "已成功取消短信畅发");
				activity.optionImageTwo.setBackgroundResource(R.drawable.sz_btn1_1);
			}
		} else {
			// A failed reply shows the server message unless remindType is exactly "1"; a null
			// value also shows it.
			if (result.getRemindType() == null || !"1".equals(result.getRemindType())) {
				ToastUtil2.showToast(activity, "" + result.getMsg());
			}
		}
	}
}
