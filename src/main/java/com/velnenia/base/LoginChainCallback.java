package com.velnenia.base;

import android.content.Intent;

import com.velnenia.base.NetworkActivity.ResultCallback;

/**
 * Forwards the login result to callback; on failure callback is notified first, then the login
 * screen opens only if an intent was supplied.
 */
class LoginChainCallback implements ResultCallback {
	
	final NetworkActivity presenter;
	final ResultCallback callback;
	final Intent intent;

	LoginChainCallback(NetworkActivity presenter, ResultCallback callback, Intent intent) {
		this.presenter = presenter;
		this.callback = callback;
		this.intent = intent;
	}

	@Override
	public void onFinished(boolean success) {
		if (success) {
			if (callback != null) {
				callback.onFinished(true);
			}
		} else {
			if (callback != null) {
				callback.onFinished(false);
			}
			if(intent != null){
				NetworkActivity.startLoginActivity(this.presenter,intent);
			}
		}
	}
	
}
