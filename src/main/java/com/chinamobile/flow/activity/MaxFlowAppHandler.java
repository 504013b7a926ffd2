/*
 * Handles message 100, the code MaxFlowAppThread sends, by showing the app name stored under
 * "maxpackagename" in maxUsedPackageView. The handler runs on the looper of the thread that
 * created it. Other message codes are ignored, and exceptions are printed rather than thrown.
 */
package com.chinamobile.flow.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velnenia.utils.LogUtil;

class MaxFlowAppHandler extends Handler {

	private final FlowMainActivity activity;
	
	MaxFlowAppHandler(FlowMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:	// 返回流量使用最大的App
			try {
				
				LogUtil.debug("返回流量使用最大的应用包名");
				
				Bundle data = msg.getData();
				if (data != null) {
					String maxPackageName = data
							.getString("maxpackagename");
					activity.maxUsedPackageView.setText(maxPackageName);
				}				
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

}
