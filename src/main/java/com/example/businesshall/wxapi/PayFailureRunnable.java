package com.example.businesshall.wxapi;

import com.jalnovia.zjchinamobile.noclose.sdk.util.PhoneAppPayUtil;

/**
 * Reports an unfinished WeChat payment (requestData, 3027) off the main thread, then closes the
 * pay result screen; no sign query follows.
 */
class PayFailureRunnable implements Runnable {
	final PayQueryHandler handler;

	PayFailureRunnable(PayQueryHandler _handler) {
		handler = _handler;
	}

	@Override
	public void run() {
		try {
			PhoneAppPayUtil.HttpPostHelper(WXPayEntryActivity.requestData, handler.owner);
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.owner.finish();
	}
}
