package com.velnenia.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 分享短信的发送结果
 */
class SmsSentReceiver extends BroadcastReceiver {
	private final ShareDialog owner;

	SmsSentReceiver(ShareDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ToastUtil2.showToast(owner.context, getResultCode() == Activity.RESULT_OK ? "短信发送成功" : "短信发送失败");
	}
}
