/*
 * Shows the outcome of a payment as a toast. Status 9000 gives a success message, 8000 gives a
 * result-being-confirmed message, and any other status shows result.b() as the message.
 */
package com.velnenia.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.f.a.b_2;
import com.alipay.sdk.f.a.e;

class PayResultCallback implements b_2.a_2 {
    final WebviewActivity activity;

    PayResultCallback(WebviewActivity owner) {
        activity = owner;
    }

    @Override
    public void a(e result) {
        String resultStatus = result.a();
        // TextUtils.equals accepts null, so a null status falls through to the last branch instead
        // of throwing.
        if (TextUtils.equals(resultStatus, "9000")) {
            Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.equals(resultStatus, "8000")) {
            Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, result.b(), Toast.LENGTH_SHORT).show();
        }
    }
}
