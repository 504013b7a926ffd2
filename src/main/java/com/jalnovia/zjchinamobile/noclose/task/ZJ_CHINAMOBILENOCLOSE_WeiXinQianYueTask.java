package com.jalnovia.zjchinamobile.noclose.task;

import android.app.Activity;

import com.jalnovia.zjchinamobile.uitl.WeixinPayUtil;

/** 微信签约: the signing answer goes to WeChat as a pay request. */
public class ZJ_CHINAMOBILENOCLOSE_WeiXinQianYueTask extends ZJ_CHINAMOBILENOCLOSE_QianYueTask {

	public ZJ_CHINAMOBILENOCLOSE_WeiXinQianYueTask(Activity context) {
		super(context);
	}

	@Override
	void sign(String appSignature) {
		if (!WeixinPayUtil.sendPayReq(context, appSignature)) {
			show("请安装微信客户端");
		}
	}
}
