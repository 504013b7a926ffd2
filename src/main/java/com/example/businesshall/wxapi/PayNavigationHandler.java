/*
 * Navigation handler kept as WXPayEntryActivity.canshuhandler and passed to the two-button success
 * dialog. Message code 2 opens ZJ_CHINAMOBILE_PAY_YewuJieshao with isPay set to true, and code 3
 * opens the NOCLOSE main activity. Both pass the serialized jsonData as the "test" extra, then
 * finish the payment result activity and WeixinPayUtil.mactivity. Any other code does nothing.
 */
package com.example.businesshall.wxapi;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.zj.pay.chinamobile.com.ZJ_CHINAMOBILE_PAY_YewuJieshao;

import com.jalnovia.zjchinamobile.noclose.sdk.activity.ZJ_CHINAMOBILE_NOCLOSE_MainActivity;
import com.jalnovia.zjchinamobile.uitl.WeixinPayUtil;

final class PayNavigationHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		case 2:
			//转入业务介绍
			Intent intent = new Intent();
			intent.setClass(WXPayEntryActivity.payActivity,ZJ_CHINAMOBILE_PAY_YewuJieshao.class);
			intent.putExtra("test", WXPayEntryActivity.gson.toJson(WXPayEntryActivity.jsonData));
			intent.putExtra("isPay", true);
			WXPayEntryActivity.payActivity.startActivity(intent);
			WXPayEntryActivity.payActivity.finish();
			WeixinPayUtil.mactivity.finish();	
			break;

		case 3:
			//转入充值首页
			Intent intent1 = new Intent();
			intent1.setClass(WXPayEntryActivity.payActivity,ZJ_CHINAMOBILE_NOCLOSE_MainActivity.class);
			intent1.putExtra("test", WXPayEntryActivity.gson.toJson(WXPayEntryActivity.jsonData));
			WXPayEntryActivity.payActivity.startActivity(intent1);
			WXPayEntryActivity.payActivity.finish();
			WeixinPayUtil.mactivity.finish();
			break;
			
		}
		
	}
}
