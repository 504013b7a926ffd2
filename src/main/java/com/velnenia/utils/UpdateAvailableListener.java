/*
 * Handles the buttons of the update-available dialog. Update-now starts the download with a
 * progress dialog. Later ends the check and stores newVersion as the skipped version that
 * CheckUpdateCallback compares on automatic checks. It then lets finishActivity close the screen
 * for forced updates.
 */
package com.velnenia.utils;

import android.view.View;

import com.example.businesshall.R;

/**
 * 可升级按钮点击事件监听
 * 
 *
 */
class UpdateAvailableListener implements UpdateDialog.UpdateDialogListener {

	final UpdateManager manager;
	final int newVersion;

	UpdateAvailableListener(UpdateManager manager, int newVersion) {
		this.manager = manager;
		this.newVersion = newVersion;
	}

	@Override
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.btn_update_now:
			// 马上升级
			manager.updateDialog.dismiss();
			manager.showDownloadProgress();
			break;
		case R.id.btn_update_later:
			// 暂不体验
			manager.checking=false;
			manager.updateDialog.dismiss();
			PreferenceUtils.putInt(manager.context, "serviceCodeNow",
					"viceCode", newVersion);
			manager.finishActivity();
			break;
		default:
			break;
		}
	}
}
