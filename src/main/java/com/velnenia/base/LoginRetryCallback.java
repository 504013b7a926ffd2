package com.velnenia.base;

import com.velnenia.base.NetworkActivity.ResultCallback;

/**
 * Same outcome as ReLoginListener, reached from the request that got the 9999 reply.
 */
class LoginRetryCallback implements ResultCallback {
	
	final NetworkRequestCallback parent;
	
	LoginRetryCallback(NetworkRequestCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onFinished(boolean success) {
		if (success) {
			NetworkActivity.retryPendingRequests(this.parent.presenter);
		} else {
			NetworkActivity.startLoginActivity(this.parent.presenter, null);
		}
	}

}
