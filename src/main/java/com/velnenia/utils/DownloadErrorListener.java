/*
 * Handles the buttons of the download-error dialog. Update-now retries by opening a fresh progress
 * dialog and download. Later clears both busy flags, closes the dialog and lets finishActivity end
 * the screen for forced updates.
 */
package com.velnenia.utils;

import android.view.View;

import com.example.businesshall.R;

/**
 * 下载失败按钮点击监听器
 * 
 */
class DownloadErrorListener implements UpdateDialog.UpdateDialogListener {

	final UpdateManager manager;

	DownloadErrorListener(UpdateManager manager) {
		this.manager = manager;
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
			manager.downloading=false;
			manager.updateDialog.dismiss();
			manager.finishActivity();
			break;
		default:
			break;
		}
	}
}
