/*
 * Confirm handler for the hall call dialog. It starts an ACTION_CALL intent for the hall number
 * held by the parent HallCallClickListener, then closes the dialog.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.net.Uri;

import com.velnenia.widget.ConfirmDialog;

class CallConfirmListener implements ConfirmDialog.OnConfirmListener {
	final HallCallClickListener parent;
	final ConfirmDialog confirmDialog;
	CallConfirmListener(HallCallClickListener parent,ConfirmDialog confirmDialog){
		this.parent=parent;
		this.confirmDialog=confirmDialog;
	}
	@Override
	public void onConfirm() {
		// ACTION_CALL dials at once without showing the dialer, and it needs the CALL_PHONE
		// permission.
		Intent phoneIntent = new Intent("android.intent.action.CALL",Uri.parse("tel:" + parent.info.getTelnumber()));
		parent.activity.startActivity(phoneIntent);
        confirmDialog.dismiss();
	}
}
