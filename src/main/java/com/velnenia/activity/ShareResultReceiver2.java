/*
 * Reports the outcome of an SMS share from the broadcast result code. OK shows a success toast,
 * and a generic failure shows a failure toast.
 */
package com.velnenia.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import com.velnenia.utils.ToastUtil2;

class ShareResultReceiver2 extends BroadcastReceiver {
    final WebviewActivity activity;

    ShareResultReceiver2(WebviewActivity self) {
        activity = self;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getResultCode reads the code set for this broadcast, not a value carried in the intent.
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                ToastUtil2.showToast(activity, "分享成功");
                break;
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                ToastUtil2.showToast(activity, "分享失败");
                break;
            // Other SMS codes, such as no service or radio off, show nothing.
            default:
                break;
        }
    }
}
