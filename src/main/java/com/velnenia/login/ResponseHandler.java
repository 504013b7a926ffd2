package com.velnenia.login;

/**
 * AsyncHttpClient 的回调，全部在主线程调用：onStart → onSuccess / onFailure → onFinish
 */
public abstract class ResponseHandler {

	public void onStart() {
	}

	public void onFinish() {
	}

	public void onSuccess(String content) {
	}

	public void onFailure(Throwable error) {
	}

	public void onFailure(Throwable error, String content) {
		onFailure(error);
	}
}
