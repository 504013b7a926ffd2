package com.velnenia.widget;

import android.os.SystemClock;

/**
 * One countdown step per run. At remaining <= 0 it reports onCountDownEnd and posts no further tick,
 * which ends the countdown.
 */
class CountDownTicker implements Runnable {
    final CountDownButton button;

    CountDownTicker(CountDownButton button) { this.button = button; }

    @Override
    public void run() {
        if (!button.stopped) {
            if (button.remaining <= 0) {
                if (button.listener != null) button.listener.onCountDownEnd();
            } else {
                // The decrement happens before the text update, so starting from 3 the button
                // shows (2), (1), (0). onCountDownEnd runs on the tick after (0).
                button.remaining--;
                button.setText("(" + button.remaining + ")");
                if (button.listener != null) button.listener.onCountDownTick();
                button.invalidate();
                long uptime = SystemClock.uptimeMillis();
                // The next tick is aligned to the next whole second of uptime. For example, 12345
                // + (1000 - 345) = 13000.
                long next = uptime + (1000 - uptime % 1000);
                button.handler.postAtTime(button.ticker, next);
            }
        }
    }
}
