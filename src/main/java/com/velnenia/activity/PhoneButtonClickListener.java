/*
 * Click handler for the phone button on a hall page opened from a marker. It shows a ConfirmDialog
 * with the number and leaves the call to PhoneCallConfirmListener, which runs only after the user
 * confirms.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.widget.ConfirmDialog;

class PhoneButtonClickListener implements View.OnClickListener {
	final MarkerClickListener outer;
	final String phone;
	PhoneButtonClickListener(MarkerClickListener outer,String phone){
		this.outer=outer;
		this.phone=phone;
	}
	@Override
	public void onClick(View arg0) {
		 final ConfirmDialog confirmDialog = new ConfirmDialog(outer.activity, "" + phone);
         confirmDialog.setOnConfirmListener(new PhoneCallConfirmListener(this,confirmDialog));
         confirmDialog.setConfirmText("呼叫");
         confirmDialog.show();
	}
}
