/*
 * Stops a RequestTask when its loading dialog is cancelled by clearing the task's running flag.
 */
package com.velnenia.login;

import android.content.DialogInterface;

class RequestCancelListener implements DialogInterface.OnCancelListener {
	final RequestTask task;

	RequestCancelListener(RequestTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.running = false;
		dialog.cancel();
	}
}
