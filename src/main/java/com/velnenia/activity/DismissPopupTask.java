/*
 * Closes PaymentActivity's selectDialog, reaching it through the FeedbackItemClickListener that
 * posts this task.
 */
package com.velnenia.activity;

class DismissPopupTask implements Runnable {
    final FeedbackItemClickListener owner;

    DismissPopupTask(FeedbackItemClickListener owner) {
        this.owner = owner;
    }

    public void run() {
        // These checks let the task run without effect when the dialog is null or already closed.
        if(this.owner.activity.selectDialog != null && this.owner.activity.selectDialog.isShowing()) {
            this.owner.activity.selectDialog.dismiss();
        }

    }
}
