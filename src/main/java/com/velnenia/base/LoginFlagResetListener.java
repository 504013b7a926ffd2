package com.velnenia.base;

import com.velnenia.base.NetworkActivity.ResultCallback;

class LoginFlagResetListener implements ResultCallback {
	
	final NetworkActivity presenter;
	final ResultCallback callback;

	LoginFlagResetListener(NetworkActivity presenter, ResultCallback callback) {
		this.presenter = presenter;
		this.callback = callback;
	}

	@Override
	public void onFinished(boolean success) {
		// Reset first so the forwarded callback, and any 9999 reply after it, sees no relogin in
		// progress.
		this.presenter.isRelogging = false;
		if (callback != null) {
			callback.onFinished(success);
		}
	}

}
