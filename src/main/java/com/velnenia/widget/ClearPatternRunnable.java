/*
 * Wraps a LockPatternView so its pattern can be cleared from a Runnable; run calls clearPattern.
 */
package com.velnenia.widget;

class ClearPatternRunnable implements Runnable {
    final LockPatternView patternView;

    ClearPatternRunnable(LockPatternView lockPatternView) {
        this.patternView = lockPatternView;
    }

    @Override
    public void run() {
        this.patternView.clearPattern();
    }
}
