/*
 * When the log-out confirmation is accepted, passes action code "3" to the owning view's host
 * activity, then dismisses the dialog.
 */
package com.velnenia.widget;

class LogOutConfirmListener implements SimConfirmDialog.ConfirmListener {
	final SafeNumAppliedView owner;
	final SimConfirmDialog dialog;
	LogOutConfirmListener( SafeNumAppliedView owner, SimConfirmDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	@Override
	public void onConfirm() {
		owner.activity.submitAction("3");
		dialog.dismiss();
	}
	
}
