package com.velnenia.base;

import com.velnenia.base.NetworkActivity.ResultCallback;
import com.velnenia.utils.LogUtil;

/**
 * After a relogin attempt, success replays the queued requests and failure opens the login screen
 * with no intent.
 */
class ReLoginListener implements ResultCallback{
	
	final NetworkActivity presenter;
	
	ReLoginListener(NetworkActivity presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onFinished(boolean success) {
		if (success) {
			LogUtil.debugWithTag("zyf","测试登录7");
			NetworkActivity.retryPendingRequests(this.presenter);
		} else {
			LogUtil.debugWithTag("zyf","测试登录8");
			NetworkActivity.startLoginActivity(this.presenter, null);
		}
	}
	
}
