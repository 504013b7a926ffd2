package com.mellario.sms;

import android.content.Intent;

/** Results of an SMS sent through SmsReceiver.sendSms. */
public interface SmsResultListener {

    void onSendResult(int requestCode, int resultCode, String receiver, Intent data);

    void onDeliveryResult(int requestCode, int resultCode, String receiver, Intent data);
}
