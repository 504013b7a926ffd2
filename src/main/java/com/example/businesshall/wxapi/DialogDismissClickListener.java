/*
 * Closes the one-button success dialog and then finishes both the payment result activity and
 * WeixinPayUtil.mactivity. PayResultDataHandler builds that dialog when the merged sign query
 * answer contains BindInfo.
 */
package com.example.businesshall.wxapi;

import android.view.View;

import cn.zj.pay.chinamobile.com.view.ZJ_CHINAMOBILE_PAY_AlertDialogOne;

import com.jalnovia.zjchinamobile.uitl.WeixinPayUtil;

class DialogDismissClickListener implements android.view.View.OnClickListener{
	final PayResultDataHandler owner;
	final ZJ_CHINAMOBILE_PAY_AlertDialogOne dialog;
	DialogDismissClickListener(PayResultDataHandler _owner,ZJ_CHINAMOBILE_PAY_AlertDialogOne _dialog){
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
