/*
 * When run, requests the recharge offer for the last amount in PaymentActivity's amountHistory,
 * and does nothing when the history is empty.
 */
package com.velnenia.activity;

class LastFeedbackRunnable implements Runnable {
    final PaymentActivity activity;

    LastFeedbackRunnable(PaymentActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if(this.activity.amountHistory.size() > 0) {
            String lastAmout = (String)this.activity.amountHistory.get(this.activity.amountHistory.size() - 1);
            this.activity.requestRechargeOffer(lastAmout);
        }

    }
}
