/*
 * Handles the second button of the two-button success dialog, which PayResultDataHandler builds
 * when no BindInfo is found. It dismisses the dialog, then finishes the payment result activity
 * and WeixinPayUtil.mactivity, and opens no new screen.
 */
package com.example.businesshall.wxapi;

import android.view.View;

import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_AlertDialogNew;

import com.jalnovia.zjchinamobile.uitl.WeixinPayUtil;

//返回充值首页
class DismissFinishClickListener implements android.view.View.OnClickListener{

	final PayResultDataHandler owner;
	final ZJ_CHINAMOBILE_PAY_AlertDialogNew dialog;
	DismissFinishClickListener(PayResultDataHandler _owner,ZJ_CHINAMOBILE_PAY_AlertDialogNew _dialog){
		owner=_owner;
		dialog=_dialog;
	}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			WXPayEntryActivity.payActivity.finish();
			WeixinPayUtil.mactivity.finish();
			
		}

}
