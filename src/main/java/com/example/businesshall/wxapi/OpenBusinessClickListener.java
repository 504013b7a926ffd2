/*
 * Handles the first button of the two-button success dialog. It opens the NOCLOSE main activity,
 * then closes the dialog, the payment result activity and WeixinPayUtil.mactivity.
 */
package com.example.businesshall.wxapi;

import android.content.Intent;
import android.view.View;

import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_AlertDialogNew;

import com.jalnovia.zjchinamobile.noclose.sdk.activity.ZJ_CHINAMOBILE_NOCLOSE_MainActivity;
import com.jalnovia.zjchinamobile.uitl.WeixinPayUtil;

//开通业务按钮事件（去开通）
class OpenBusinessClickListener implements android.view.View.OnClickListener{
	final PayResultDataHandler owner;
	final ZJ_CHINAMOBILE_PAY_AlertDialogNew dialog;
	OpenBusinessClickListener(PayResultDataHandler _owner,ZJ_CHINAMOBILE_PAY_AlertDialogNew _dialog){
		owner=_owner;
		dialog=_dialog;
	}

	@Override
	public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(WXPayEntryActivity.payActivity,ZJ_CHINAMOBILE_NOCLOSE_MainActivity.class);
			// The extra holds the static jsonData as Gson JSON. buildPayRequest sets that value,
			// and PayQueryHandler calls buildPayRequest before it starts the sign query whose
			// answer leads to this dialog.
			intent.putExtra("test", WXPayEntryActivity.gson.toJson(WXPayEntryActivity.jsonData));
			dialog.dismiss();
			WXPayEntryActivity.payActivity.startActivity(intent);
			WXPayEntryActivity.payActivity.finish();
			WeixinPayUtil.mactivity.finish();
	}
	

}
