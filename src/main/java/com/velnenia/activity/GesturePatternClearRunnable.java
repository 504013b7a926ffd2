/*
 * Runnable that clears the pattern currently drawn on UnlockGesturePasswordActivity's lock pattern
 * view whenever it is run.
 */
package com.velnenia.activity;

class GesturePatternClearRunnable implements Runnable {
    final UnlockGesturePasswordActivity activity;

    GesturePatternClearRunnable(UnlockGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.lockPatternView.clearPattern();
    }
}
