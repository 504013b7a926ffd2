/*
 * Closes VirtualActivity's chargeNumDialog only if it exists and is still showing when this runs,
 * so a late run after the dialog has closed does nothing.
 */
package com.velnenia.activity;

class VirtualPopupDismissRunnable implements Runnable {
    final VirtualNumberPickClickListener clickListener;

    VirtualPopupDismissRunnable(VirtualNumberPickClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void run() {
        if (clickListener.activity.chargeNumDialog != null && clickListener.activity.chargeNumDialog.isShowing()) {
            clickListener.activity.chargeNumDialog.dismiss();
        }
    }
}
