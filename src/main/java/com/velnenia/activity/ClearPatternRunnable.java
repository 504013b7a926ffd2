/*
 * Clears the pattern on the activity's patternView when run. It keeps no state besides the
 * activity it reads the view from.
 */
package com.velnenia.activity;

/**
 * Runnable that clears the pattern view.
 */
class ClearPatternRunnable implements Runnable {

    final CreateGesturePasswordActivity activity;

    ClearPatternRunnable(CreateGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.patternView.clearPattern();
    }
}
