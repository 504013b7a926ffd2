/*
 * Confirm listener for the wrong-answer dialog from PwdAnswerCallback; confirming only dismisses
 * the dialog given to the constructor.
 */
package com.velnenia.activity;

import com.velnenia.widget.SimConfirmDialog;

class DismissDialogListener implements SimConfirmDialog.ConfirmListener {
	final PwdAnswerCallback parent;
	final SimConfirmDialog dialog;

	DismissDialogListener(PwdAnswerCallback parent, SimConfirmDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm() {
		dialog.dismiss();
	}
}
