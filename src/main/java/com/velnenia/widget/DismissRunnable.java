/*
 * Runnable that closes the BladeView's popup when run, and skips the call when no popup exists.
 */
package com.velnenia.widget;

class DismissRunnable implements Runnable {
    final BladeView bladeView;

    DismissRunnable(BladeView bladeView) {
        this.bladeView = bladeView;
    }

    @Override
    public void run() {
        if (bladeView.popup != null) {
            bladeView.popup.dismiss();
        }
    }
}
