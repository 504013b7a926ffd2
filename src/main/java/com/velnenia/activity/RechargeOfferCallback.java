/*
 * Shows the price for a recharge amount when the offer query returns, or logs in again with that
 * amount when the server returns 9999.
 */
package com.velnenia.activity;

import com.velnenia.login.ResponseHandler;
import com.velnenia.model.RechargeOfferResult;
import com.google.gson.Gson;

class RechargeOfferCallback extends ResponseHandler {
    final PaymentActivity activity;
    final String amount;

    RechargeOfferCallback(PaymentActivity activity, String amount) {
        this.activity = activity;
        this.amount = amount;
    }

    @Override
    public void onSuccess(String data) {
        if(data != null && data.length() > 0) {
            Gson gson = new Gson();
            RechargeOfferResult results = (RechargeOfferResult)gson.fromJson(data, RechargeOfferResult.class);
            if(results.getResult() == 0) {
                // The offer is shown only if the amount field still holds the amount this request
                // was for, so a reply for an older entry does not overwrite a newer one.
                if(this.amount.equals(this.activity.amountEdit.getText().toString())) {
                    this.activity.payAmountText.setText(results.getAmount() + "元");
                }
            } else if(results.getResult() == 9999) {
                this.activity.login(this.amount);
            } else {
                // Other results show the amount itself as the price; for example, "50" gives
                // "50元".
                this.activity.payAmountText.setText(this.amount + "元");
            }
        }

    }
}
