/*
 * Click handler for a hall's phone entry on the location screen. It shows a ConfirmDialog with the
 * hall number, and CallConfirmListener dials only after the user confirms.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.model.HallInfos;
import com.velnenia.widget.ConfirmDialog;

class HallCallClickListener implements View.OnClickListener {
	final LocationActivity activity;
	final HallInfos.HallInfo info;
	HallCallClickListener(LocationActivity activity,HallInfos.HallInfo info){
		this.activity=activity;
		this.info=info;
	}
	@Override
	public void onClick(View v) {
		 // ""+ turns a null number into the text "null" rather than passing null to the dialog.
		 final ConfirmDialog confirmDialog = new ConfirmDialog(activity, "" + info.getTelnumber());
         confirmDialog.setOnConfirmListener(new CallConfirmListener(this,confirmDialog));
         confirmDialog.setConfirmText("呼叫");
         confirmDialog.show();
	}
}
