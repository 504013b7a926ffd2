/*
 * Receives the bank charge reply, logs its message and URL, and passes the Payment to
 * PaymentActivity.handlePaymentResult whatever isHint is.
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.Payment;
import com.velnenia.utils.LogUtil;

class BankChargeCallback extends NetworkActivity.RequestCallback<Payment> {
    final PaymentActivity activity;

    BankChargeCallback(PaymentActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(Payment data, boolean isHint) throws Exception {
        LogUtil.debugWithTag("doBankCharge data:", data.getMsg() + "," + data.getUrl());
        this.activity.handlePaymentResult(data);
    }
}
