/*
 * Handles the pre-payment check before a recharge. On success with flag "0" it shows a confirm
 * dialog with the server message, and with any other flag it submits the payment at once. On
 * failure it toasts the message unless remindType is "1".
 */
package com.velnenia.activity;

import com.velnenia.base.NetworkActivity;
import com.velnenia.model.PrePayment;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.ToastUtil2;

class PrePaymentCallback extends NetworkActivity.RequestCallback<PrePayment> {
    final PaymentActivity activity;
    final int amount;
    final String phone;

    PrePaymentCallback(PaymentActivity activity, int amount, String phone) {
        activity.super();
        this.activity = activity;
        this.amount = amount;
        this.phone = phone;
    }

    @Override
    public void onResult(PrePayment data, boolean isHint) throws Exception {
        // data is read before isHint is checked, so a non-null reply is needed in both branches.
        LogUtil.debugWithTag("doBankCharge data:", data.getMsg() + "," + data.getFlag());
        if(isHint) {
            // A null flag does not equal "0" and goes to direct submission.
            if("0".equals(data.getFlag())) {
                String dialogMsg = data.getMsg();
                this.activity.showConfirmDialog(this.amount, this.phone, dialogMsg);
            } else {
                this.activity.submitPayment(this.amount, this.phone);
            }
        } else if(data.getRemindType() == null || !"1".equals(data.getRemindType())) {
            ToastUtil2.showToast(this.activity, "" + data.getMsg());
        }

    }
}
