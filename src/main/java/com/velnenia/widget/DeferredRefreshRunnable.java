/*
 * Runnable that starts the white bubble animation on the held FloatWindowView each time it runs.
 */
package com.velnenia.widget;

class DeferredRefreshRunnable implements Runnable {
    final FloatWindowView floatWindowView;

    DeferredRefreshRunnable(FloatWindowView floatWindowView) {
        this.floatWindowView = floatWindowView;
    }

    @Override
    public void run() {
        this.floatWindowView.startWhiteBubbleAnim();
    }
}
