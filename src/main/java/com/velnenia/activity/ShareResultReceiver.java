/*
 * Reports the outcome of a share broadcast with a toast chosen by the broadcast's result code.
 * RESULT_OK shows one message and RESULT_FIRST_USER shows another, while any other code shows
 * nothing.
 */
package com.velnenia.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velnenia.utils.ToastUtil2;

class ShareResultReceiver extends BroadcastReceiver
{

    final ShareActivity activity;

    ShareResultReceiver(ShareActivity shareactivity)
    {
    	activity = shareactivity;
    }

    public void onReceive(Context context, Intent intent)
    {
        switch (getResultCode()) {
		case Activity.RESULT_OK:
			ToastUtil2.showToast(activity, "分享成功");
			break;
			
		case Activity.RESULT_FIRST_USER:
			ToastUtil2.showToast(activity, "分享失败");
			break;
		}
        
    }
}
