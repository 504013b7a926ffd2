/*
 * Handles the reply to a gesture-password reset application in CheckGestureSecurityActivity. On
 * success it saves the current time as the lock time, sets the has-reset preference and shows a
 * confirmation toast. On failure it shows the server message, unless remindType is "1".
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.PwdProtect;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ToastUtil2;

class GesturePwdApplyCallback extends NetworkActivity.RequestCallback<PwdProtect> {
	final CheckGestureSecurityActivity activity;

	GesturePwdApplyCallback(CheckGestureSecurityActivity activity) {
		activity.super();
		this.activity = activity;
	}

	@Override
	public void onResult(PwdProtect data, boolean success) throws Exception {
		if (success) {
			// 申请成功，保存当前时间
			PreferenceUtils
					.setLockTime(activity, System.currentTimeMillis());
			PreferenceUtils.setHasReset(activity, true);
			ToastUtil2.showToast(activity, "申请成功");
		} else {
			if (data.getRemindType() != null
					&& "1".equals(data.getRemindType())) {
				// remindType 为 "1" 时不提示

			} else {
				// 显示提示Toast
				ToastUtil2.showToast(activity, "" + data.getMsg());

			}

		}
	}
}
