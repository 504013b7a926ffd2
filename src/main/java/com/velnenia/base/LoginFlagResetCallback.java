package com.velnenia.base;

import com.velnenia.base.NetworkActivity.ResultCallback;

class LoginFlagResetCallback implements ResultCallback {
	
	final NetworkActivity presenter;
	final ResultCallback callback;
	
	LoginFlagResetCallback(NetworkActivity presenter, ResultCallback callback) {
		this.presenter = presenter;
		this.callback = callback;
	}
	
	@Override
	public void onFinished(boolean success) {
		// Cleared before forwarding, so a later 9999 reply can start a new relogin.
		this.presenter.isRelogging = false;
		if (callback != null) {
			callback.onFinished(success);
		}
	}
	
}
