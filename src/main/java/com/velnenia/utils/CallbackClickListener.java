package com.velnenia.utils;

import android.view.View;

import com.velnenia.base.NetworkActivity;

final class CallbackClickListener implements View.OnClickListener {

	final NetworkActivity.ResultCallback callback;
	
	final boolean flag;
	CallbackClickListener(NetworkActivity.ResultCallback callback, boolean flag) {
		this.callback = callback;
		this.flag = flag;
	}
	
	@Override
	public void onClick(View view) {
		// Every click reports onFinished with the flag fixed at construction.
		this.callback.onFinished(flag);
	}

}
