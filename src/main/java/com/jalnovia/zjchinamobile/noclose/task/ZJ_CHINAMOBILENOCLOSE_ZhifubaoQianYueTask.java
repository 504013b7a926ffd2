package com.jalnovia.zjchinamobile.noclose.task;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.jalnovia.zjchinamobile.uitl.ZFBResult;

/** 支付宝签约: the signing answer goes to Alipay on a worker thread; 9000 means signed. */
public class ZJ_CHINAMOBILENOCLOSE_ZhifubaoQianYueTask extends ZJ_CHINAMOBILENOCLOSE_QianYueTask {

	public ZJ_CHINAMOBILENOCLOSE_ZhifubaoQianYueTask(Activity context) {
		super(context);
	}

	@Override
	void sign(final String appSignature) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ZFBResult result = new ZFBResult(new PayTask(context).pay(appSignature.replaceAll("\\\\", "")));
				main.post(new Runnable() {
					@Override
					public void run() {
						show(TextUtils.equals(result.resultStatus, "9000") ? "签约成功" : "签约未完成");
					}
				});
			}
		}).start();
	}
}
