/*
 * Runnable that starts the payment screen's follow-up requests for bill info, points and advert,
 * then applies the launch extras. When extras exist, isBack sets returnToMain and the activity is
 * pushed onto ActivityStack. The amount extra is selected, written into the amount field, and the
 * cursor is placed at its end.
 */
package com.velnenia.activity;

import android.content.Intent;

import com.velnenia.base.ActivityStack;

class PaymentInitRunnable implements Runnable {
    final PaymentInfoCallback callback;

    PaymentInitRunnable(PaymentInfoCallback paymentInfoCallback) {
        callback = paymentInfoCallback;
    }

    @Override
    public void run() {
        callback.activity.requestBillInfo();
        callback.activity.requestPoints();
        callback.activity.requestAdvert();
        Intent intent = callback.activity.getIntent();
        if (intent != null) {
            if (intent.getExtras() != null) {
                callback.activity.returnToMain = intent.getExtras().getBoolean("isBack");
                ActivityStack.getInstance().pushActivity(callback.activity);
            }
            // Example: with no amount extra the default 100 is used, so the field shows "100" and
            // the cursor lands at position 3.
            int amount = intent.getIntExtra("amount", 100);
            callback.activity.selectAmount(amount);
            callback.activity.amountEdit.setText("" + amount);
            callback.activity.amountEdit.setSelection(callback.activity.amountEdit.getText().toString().trim().length());
        }
    }
}
