/*
 * Runnable that, when run, has the bridge's activity clear its session and exit through
 * clearSessionAndExit.
 */
package com.velnenia.activity;

class ActivityDelegateRunnable implements Runnable {
    final WebviewActivity.JsActionBridge owner;

    ActivityDelegateRunnable(WebviewActivity.JsActionBridge self) {
        owner = self;
    }

    @Override
    public void run() {
        owner.activity.clearSessionAndExit();
    }
}
