/*
 * Applies download events on the thread that owns this Handler's Looper. Message 1 shows
 * manager.progress on the bar, 2 installs the APK, 3 clears the busy flags, and 4 shows the
 * download-error dialog.
 */
package com.velnenia.utils;

import android.os.Handler;
import android.os.Message;

/**
 * 更新处理器
 *
 */
class UpdateHandler extends Handler {
	
	final UpdateManager manager;

	UpdateHandler(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			manager.progressBar.setProgress(manager.progress);
			break;
		case 2:
			manager.installApk();
			break;
		case 3:
			manager.downloading=false;
			manager.checking=false;
			break;
		case 4:
			// 下载错误
			manager.showDownloadError();
			break;
		default:
			break;
		}
	}
}
