/*
 * Worker-thread task that posts the shared WXPayEntryActivity.requestData through PhoneAppPayUtil.
 * It passes along the result activity held by the query handler, and any exception is only
 * printed.
 */
package com.example.businesshall.wxapi;

import com.jalnovia.zjchinamobile.noclose.sdk.util.PhoneAppPayUtil;

class HttpPostRunnable implements Runnable {
	final PayQueryHandler handler;
	HttpPostRunnable(PayQueryHandler _handler) {
		handler = _handler;
		
	}
	@Override
	public void run() {
		try {
			PhoneAppPayUtil.HttpPostHelper(WXPayEntryActivity.requestData, handler.owner);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
