/*
 * Handles the two buttons of PaymentActivity's dialog: "later" only closes it, while "now" submits
 * the payment for the stored amount and phone and then closes it.
 */
package com.velnenia.activity;

import android.view.View;

import com.velnenia.utils.UpdateDialog;
import com.example.businesshall.R;

class UpdateDialogClickListener implements UpdateDialog.UpdateDialogListener {
    final PaymentActivity activity;
    final int amount;
    final String phone;

    UpdateDialogClickListener(PaymentActivity activity, int amount, String phone) {
        this.activity = activity;
        this.amount = amount;
        this.phone = phone;
    }

    @Override
    public void onButtonClick(View view) {
        switch(view.getId()) {
            case R.id.btn_update_later:
                this.activity.dialog.dismiss();
                break;
            case R.id.btn_update_now:
                // The payment is submitted before the dismiss; any other button id does nothing.
                this.activity.submitPayment(this.amount, this.phone);
                this.activity.dialog.dismiss();
        }

    }
}
