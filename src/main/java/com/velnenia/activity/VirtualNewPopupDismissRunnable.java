/*
 * Closes VirtualNewActivity's numberDialog only if it exists and is still showing when this runs,
 * so a late run after the dialog has closed does nothing.
 */
package com.velnenia.activity;

class VirtualNewPopupDismissRunnable implements Runnable {
    final VirtualNewNumberPickClickListener clickListener;

    VirtualNewPopupDismissRunnable(VirtualNewNumberPickClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void run() {
        if (clickListener.activity.numberDialog != null && clickListener.activity.numberDialog.isShowing()) {
            clickListener.activity.numberDialog.dismiss();
        }
    }
}
