package com.jalnovia.zjchinamobile.noclose.sdk.util;

import android.app.Activity;

import com.jalnovia.zjchinamobile.noclose.sdk.view.ZJ_CHINAMOBILE_PAY_ProgressBar;

/** Shows the module's progress dialog for what == SHOW and closes it for any other code. */
public class ProgressDialogHandler {

	public static final int SHOW = 1;

	private static ZJ_CHINAMOBILE_PAY_ProgressBar dialog;

	public static void startNow(int what, Activity activity) {
		if (what == SHOW) {
			if (dialog == null && !activity.isFinishing()) {
				dialog = new ZJ_CHINAMOBILE_PAY_ProgressBar(activity);
				dialog.setTitle("正在连接...            ");
			}
		} else if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
