/*
 * On confirmation, starts an ACTION_CALL intent for the number held by the parent
 * PhoneButtonClickListener. It uses the activity reached through that listener's
 * MarkerClickListener and then dismisses the dialog.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.net.Uri;

import com.velnenia.widget.ConfirmDialog;

class PhoneCallConfirmListener implements ConfirmDialog.OnConfirmListener{
	final PhoneButtonClickListener parent;
	final ConfirmDialog confirmDialog;
	PhoneCallConfirmListener(PhoneButtonClickListener parent,ConfirmDialog confirmDialog){
		this.parent=parent;
		this.confirmDialog=confirmDialog;
	}
	@Override
	public void onConfirm() {
		Intent phoneIntent = new Intent("android.intent.action.CALL",Uri.parse("tel:" + parent.phone));
		parent.outer.activity.startActivity(phoneIntent);
        confirmDialog.dismiss();
	}
}
