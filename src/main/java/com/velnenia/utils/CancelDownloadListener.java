/*
 * Handles the cancel button of the download progress dialog. It sets downloadCancelled so the
 * download loop stops after its current chunk without sending the install message. It also clears
 * the busy flags and lets finishActivity close the screen for forced updates.
 */
package com.velnenia.utils;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class CancelDownloadListener implements OnClickListener {

	final UpdateManager manager;

	CancelDownloadListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		manager.downloadCancelled = true;
		manager.downloading=false;
		manager.checking=false;
		manager.finishActivity();
	}

}
