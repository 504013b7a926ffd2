/*
 * Watches the phone field and switches the contacts button between two modes by trimmed length. An
 * empty field, or one with 11 or more characters, shows the contacts icon, enables contact picking
 * and requests a recharge offer for the last entry of amountHistory. Lengths 1 to 10 show the
 * clear icon and disable picking.
 */
package com.velnenia.activity;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.example.businesshall.R;

class PaymentPhoneTextWatcher implements TextWatcher {
    private final PaymentActivity activity;

    PaymentPhoneTextWatcher(PaymentActivity paymentActivity) {
        activity = paymentActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        int digitLength = editable.toString().trim().length();
        if (digitLength <= 0 || digitLength >= 11) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.btn_chargelinkers);
            activity.contactsButton.setBackgroundDrawable(drawable);
            activity.pickContactEnabled = true;
            // Requires amountHistory to be non-empty, and its last element is cast to String.
            String trim = (String) activity.amountHistory.get(activity.amountHistory.size() - 1);
            activity.requestRechargeOffer(trim);
            return;
        }
        Drawable drawable = activity.getResources().getDrawable(R.drawable.search_clear_normal);
        activity.contactsButton.setBackgroundDrawable(drawable);
        activity.pickContactEnabled = false;
    }
}
